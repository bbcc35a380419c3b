package com.lannevel.union.sdk.ssp;

public class SmbAdLoader {
}
