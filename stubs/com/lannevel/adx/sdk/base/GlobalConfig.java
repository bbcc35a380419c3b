package com.lannevel.adx.sdk.base;

public class GlobalConfig {
}
