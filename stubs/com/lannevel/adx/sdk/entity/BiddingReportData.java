// Small working replacement of the ADX SDK: the price and source a bid result is reported with.
package com.lannevel.adx.sdk.entity;

public class BiddingReportData {
    private String source = "";
    private double reportCpm;

    public BiddingReportData() {
    }

    public BiddingReportData(String source, double reportCpm) {
        this.source = source == null ? "" : source;
        this.reportCpm = reportCpm;
    }

    public String getSource() { return source; }
    public double getReportCpm() { return reportCpm; }
}
