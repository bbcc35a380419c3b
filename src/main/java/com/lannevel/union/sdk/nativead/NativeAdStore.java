package com.lannevel.union.sdk.nativead;

public class NativeAdStore {
}
