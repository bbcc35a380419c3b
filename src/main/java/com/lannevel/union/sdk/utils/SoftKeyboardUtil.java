package com.lannevel.union.sdk.utils;

public class SoftKeyboardUtil {
}
