package com.bytedance.sdk.openadsdk;

public class TTImage {
}
