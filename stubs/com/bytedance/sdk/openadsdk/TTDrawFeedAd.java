package com.bytedance.sdk.openadsdk;

public class TTDrawFeedAd {
}
