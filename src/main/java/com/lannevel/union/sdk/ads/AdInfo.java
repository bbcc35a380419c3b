/*
 * What the SDK knows of one loaded ad: the slot and unit it came from, its network (adSource), its
 * price (cpm as a decimal string, ecpmLevel in cents for bidding networks), the waterfall figures
 * copied from the slot, and the material shown to the user. The loaders fill it, the caches keep it
 * with the ad, and AdEventReporter reports from it.
 */
package com.lannevel.union.sdk.ads;

import java.util.UUID;

public final class AdInfo {
    public long slotId;
    public String unitId = "";
    public String slotKey = "";
    /** The network's ad object this info describes. */
    public Object ad;
    public String adSource = "";
    /** The kind of ad, such as "reward" or "fullscreen", as the loaders name it. */
    public String adType = "";
    /** Cache state written by AdCacheUtil's trim methods (AdCacheUtil.STATE_*). */
    public int state;
    /** Key under which SspAdHelper.cacheAd keeps this info after a bid click. */
    public String cacheKey = "";
    public String requestId = "";
    public String cpm = "0";
    /** Price and network that a bidding report gave in place of the ad's own. */
    public String reportedCpm = "";
    public String biddingSource = "";
    public int ecpmLevel;
    public String ecpmLevelStr = "";
    public String wfSwitch = "";
    public String wfSort = "";
    /** The waterfall entry's valid time (vt), in seconds. */
    public String validTime = "";
    public int rtyCount;
    public int reqCount;
    public boolean isForce;
    public String onlineStatus = "";
    public String loadFlag = "";
    public long costMillis;
    public boolean clickReport;
    /** Whether a click starts the ad's reward task (taskId) once. */
    public boolean trackClick;
    public String taskId = "";
    public String appInfo = "";
    public String webInfo = "";
    public float expressWidth;
    public float expressHeight;
    public int screenType;
    public int template;
    public String id = "";
    public String title = "";
    public String brandName = "";
    public String iconUrl = "";
    public String appName = "";
    public String packageName = "";
    public String act = "";
    public String adExtra = "";
    /** Extra data a bidding cache entry carries. */
    public String extra = "";
    public int proType;
    /** In milliseconds. */
    public int videoDuration;
    public int heightDp;

    /**
     * Starts the info of an ad just loaded for the slot and unit, with a fresh request id and a
     * cache key made of the unit id and that request id. Its source is "ssp", that of
     * SspAdHelper's loaders, which build their infos here; the other loaders set their own.
     */
    public static AdInfo create(long slotId, String unitId, Object ad) {
        AdInfo adInfo = new AdInfo();
        adInfo.slotId = slotId;
        adInfo.unitId = unitId == null ? "" : unitId;
        adInfo.ad = ad;
        adInfo.adSource = "ssp";
        adInfo.requestId = UUID.randomUUID().toString();
        adInfo.cacheKey = adInfo.unitId + "_" + adInfo.requestId;
        return adInfo;
    }

    /** validTime in milliseconds, or 0 where it is empty or not a number. */
    public long validDurationMs() {
        try {
            return Long.parseLong(String.valueOf(validTime).trim()) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "AdInfo{slotId=" + slotId + ", unitId=" + unitId + ", adSource=" + adSource
                + ", cpm=" + cpm + ", title=" + title + "}";
    }
}
