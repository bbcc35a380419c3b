package com.lannevel.union.sdk.report;

public class AdEventReporter {
}
