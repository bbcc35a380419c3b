package com.lannevel.union.sdk.guard;

public class NativeAdGuard {
}
