package com.baidu.mobads.sdk.api;

public class NativeResponse {
}
