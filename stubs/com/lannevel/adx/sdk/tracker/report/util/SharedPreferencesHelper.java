package com.lannevel.adx.sdk.tracker.report.util;

public class SharedPreferencesHelper {
}
