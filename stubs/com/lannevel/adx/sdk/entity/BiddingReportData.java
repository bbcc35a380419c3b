package com.lannevel.adx.sdk.entity;

public class BiddingReportData {
}
