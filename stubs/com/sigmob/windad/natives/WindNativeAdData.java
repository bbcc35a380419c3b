package com.sigmob.windad.natives;

public class WindNativeAdData {
}
