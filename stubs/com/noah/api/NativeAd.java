package com.noah.api;

public class NativeAd {
}
