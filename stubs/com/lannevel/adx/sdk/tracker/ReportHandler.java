package com.lannevel.adx.sdk.tracker;

public class ReportHandler {
}
