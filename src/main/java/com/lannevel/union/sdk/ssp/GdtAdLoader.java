package com.lannevel.union.sdk.ssp;

public class GdtAdLoader {
}
