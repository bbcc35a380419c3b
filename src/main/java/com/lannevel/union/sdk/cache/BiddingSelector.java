package com.lannevel.union.sdk.cache;

public class BiddingSelector {
}
