/*
 * Builds the SDK's ad events and hands each to the ADX SDK's ReportHandler. Every event carries
 * the fields of the ad's AdInfo that createEventMap puts in, plus the ones its report adds.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns ad life-cycle moments into named events for ReportHandler.onEvent, each with a fresh
 * string map. Events about a loaded ad start from createEventMap's eight AdInfo fields, and the
 * private send overloads add at most one field. Events before a load (request, slot start, error
 * by slot) start from slotMap's slot fields and source instead. Init, error-by-id and
 * bidding-error events build their maps by hand. Each public reportError overload funnels into one
 * private reportError that sends "ad_error", while buildBidWinParams only returns its map and
 * sends nothing.
 */
public final class AdEventReporter {

    /** The fields every event of this ad carries; empty for a null ad. */
    public static Map<String, String> createEventMap(AdInfo adInfo) {
        // A new map per call, so a caller can add fields without touching another event's map; a
        // null info returns it empty, and null field values are stored as they are.
        Map<String, String> map = new HashMap<>();
        if (adInfo != null) {
            // Every value in the map is a string, so the numeric slot id is turned into text.
            map.put("slot_id", String.valueOf(adInfo.slotId));
            map.put("unit_id", adInfo.unitId);
            map.put("source", adInfo.adSource);
            map.put("ad_type", adInfo.adType);
            map.put("cpm", adInfo.cpm);
            map.put("request_id", adInfo.requestId);
            map.put("wf_sort", adInfo.wfSort);
            map.put("wf_switch", adInfo.wfSwitch);
        }
        return map;
    }

    /** The bid-win event's fields: the ad's, with the price it won at and the network's price level. */
    public static Map<String, String> buildBidWinParams(AdInfo adInfo) {
        Map<String, String> map = createEventMap(adInfo);
        if (adInfo != null) {
            // A non-empty reportedCpm wins over cpm: cpm "12.34" with reportedCpm "15.00" sends
            // "15.00", and with reportedCpm "" sends "12.34".
            map.put("win_cpm", adInfo.reportedCpm.isEmpty() ? adInfo.cpm : adInfo.reportedCpm);
            // The level and state are numbers put in as text; for a null info none of these three
            // fields is added and the map stays empty.
            map.put("ecpm_level", String.valueOf(adInfo.ecpmLevel));
            map.put("state", String.valueOf(adInfo.state));
        }
        return map;
    }

    /**
     * Sends the ad's base fields under event; a null info sends the event with an empty map.
     */
    private static void send(String event, AdInfo adInfo) {
        ReportHandler.onEvent(event, createEventMap(adInfo));
    }

    /**
     * The extra pair is put after the base fields, so a key equal to a base field would replace
     * it.
     */
    private static void send(String event, AdInfo adInfo, String key, String value) {
        Map<String, String> map = createEventMap(adInfo);
        map.put(key, value);
        ReportHandler.onEvent(event, map);
    }

    /**
     * Fields known before any ad loads, so there is no request id or price. source is put even for
     * a null slot, which then sends only the source.
     */
    private static Map<String, String> slotMap(UnionAdSlot slot, String source) {
        Map<String, String> map = new HashMap<>();
        if (slot != null) {
            map.put("slot_id", String.valueOf(slot.getSlotId()));
            map.put("unit_id", slot.getUnitId());
            map.put("wf_sort", slot.getWf_sort());
        }
        map.put("source", source);
        return map;
    }

    public static void reportRequest(UnionAdSlot slot, String source, boolean reward) {
        Map<String, String> map = slotMap(slot, source);
        // The reward flag goes as "true" or "false".
        map.put("reward", String.valueOf(reward));
        ReportHandler.onEvent("ad_request", map);
    }

    public static void reportSlotStart(UnionAdSlot slot, String source) {
        ReportHandler.onEvent("ad_slot_start", slotMap(slot, source));
    }

    /**
     * The init event has no slot fields; success is sent as the number passed.
     */
    public static void reportInit(String source, int success, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("source", source);
        map.put("success", String.valueOf(success));
        map.put("error_message", message);
        ReportHandler.onEvent("ad_init", map);
    }

    /**
     * Each public reportError overload ends here: code and message are added to whatever base map
     * it built, and all go out as "ad_error".
     */
    private static void reportError(Map<String, String> map, int code, String message) {
        map.put("error_code", String.valueOf(code));
        map.put("error_message", message);
        ReportHandler.onEvent("ad_error", map);
    }

    public static void reportError(UnionAdSlot slot, String source, int code, String message) {
        reportError(slotMap(slot, source), code, message);
    }

    /**
     * For callers with no slot object: only slot id and source. Callers that have no slot at all
     * pass 0, which is sent as "0".
     */
    public static void reportError(long slotId, String source, int code, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("slot_id", String.valueOf(slotId));
        map.put("source", source);
        reportError(map, code, message);
    }

    /** An error on an ad already loaded, known by its request id. */
    public static void reportError(String requestId, String source, int code, String message) {
        // Request id and source only, with no slot fields.
        Map<String, String> map = new HashMap<>();
        map.put("request_id", requestId);
        map.put("source", source);
        reportError(map, code, message);
    }

    public static void reportFetch(AdInfo adInfo) {
        // cost_ms is read from costMillis at call time; a null info sends "0" on an empty base.
        send("ad_fetch", adInfo, "cost_ms", adInfo == null ? "0" : String.valueOf(adInfo.costMillis));
    }

    public static void reportLoad(AdInfo adInfo) {
        send("ad_load", adInfo);
    }

    public static void reportCacheDuplicate(AdInfo adInfo) {
        send("ad_cache_duplicate", adInfo);
    }

    public static void reportCacheEvict(AdInfo adInfo, int value) {
        send("ad_cache_evict", adInfo, "value", String.valueOf(value));
    }

    /** An ad of any Union* type that expired in a cache. */
    public static void reportExpired(Object ad) {
        // adInfoOf takes the AdInfo from whichever wrapper type ad is; whatever it returns, null
        // included, goes through createEventMap.
        send("ad_expired", ComparatorSort.adInfoOf(ad));
    }

    /** The head of a reward list expired, the ad the next show would have taken. */
    public static void reportExpiredFirst(Object ad) {
        send("ad_expired_first", ComparatorSort.adInfoOf(ad));
    }

    public static void reportShow(AdInfo adInfo) {
        send("ad_show", adInfo);
    }

    public static void reportExpose(AdInfo adInfo) {
        send("ad_expose", adInfo);
    }

    public static void reportShowFail(AdInfo adInfo, String message) {
        send("ad_show_fail", adInfo, "error_message", message);
    }

    public static void reportClick(AdInfo adInfo) {
        send("ad_click", adInfo);
    }

    public static void reportBidClick(AdInfo adInfo) {
        send("ad_bid_click", adInfo);
    }

    public static void reportDownloadClick(AdInfo adInfo) {
        send("ad_download_click", adInfo);
    }

    public static void reportDownloadActive(AdInfo adInfo) {
        send("ad_download_active", adInfo);
    }

    public static void reportDownloadFinished(AdInfo adInfo) {
        send("ad_download_finished", adInfo);
    }

    public static void reportSkip(AdInfo adInfo) {
        send("ad_skip", adInfo);
    }

    public static void reportClose(AdInfo adInfo) {
        send("ad_close", adInfo);
    }

    public static void reportDismiss(AdInfo adInfo) {
        send("ad_dismiss", adInfo);
    }

    public static void reportCloseDuration(AdInfo adInfo, long durationMs) {
        send("ad_close_duration", adInfo, "duration_ms", String.valueOf(durationMs));
    }

    public static void reportShowDuration(AdInfo adInfo, long durationMs) {
        send("ad_show_duration", adInfo, "duration_ms", String.valueOf(durationMs));
    }

    public static void reportComplete(AdInfo adInfo) {
        send("ad_complete", adInfo);
    }

    public static void reportPlayComplete(AdInfo adInfo) {
        send("ad_play_complete", adInfo);
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        send("ad_video_complete", adInfo);
    }

    public static void reportVideoPause(AdInfo adInfo, long playedMs) {
        send("ad_video_pause", adInfo, "played_ms", String.valueOf(playedMs));
    }

    public static void reportRewardVerify(AdInfo adInfo, boolean verified) {
        send("ad_reward_verify", adInfo, "verified", String.valueOf(verified));
    }

    public static void reportRewardGranted(AdInfo adInfo) {
        send("ad_reward_granted", adInfo);
    }

    /**
     * A bidding notice sent to a network: the event describes the ssp ad and names its rival. A
     * loss passes the winner's info and the ssp ad, a win the ssp ad's own info and the rival ad.
     */
    public static void reportBiddingResult(String source, long slotId, AdInfo info, Object ad, String event) {
        // The event name decides the side: a name ending in "_win" is a win, anything else a loss.
        // On a win, info describes the ssp ad and ad is the rival; on a loss the roles swap. So
        // the base fields always describe the ssp ad and rival_* the other one.
        boolean win = event.endsWith("_win");
        AdInfo rivalInfo = win ? ComparatorSort.adInfoOf(ad) : info;
        Map<String, String> map = createEventMap(win ? info : ComparatorSort.adInfoOf(ad));
        // These overwrite the slot_id and source that createEventMap took from the ad info, so the
        // event carries the caller's slot and network.
        map.put("slot_id", String.valueOf(slotId));
        map.put("source", source);
        // A null rival info leaves out both rival fields.
        if (rivalInfo != null) {
            map.put("rival_source", rivalInfo.adSource);
            map.put("rival_cpm", rivalInfo.cpm);
        }
        ReportHandler.onEvent(event, map);
    }

    public static void reportBiddingError(String source, long slotId, String event, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("slot_id", String.valueOf(slotId));
        map.put("source", source);
        // The notice that failed goes as the "event" field; the event actually sent is always
        // "ad_bidding_error".
        map.put("event", event);
        map.put("error_message", message);
        ReportHandler.onEvent("ad_bidding_error", map);
    }
}
