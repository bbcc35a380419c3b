/*
 * One ad request's slot: the app's slot id and type, the network unit and app id picked for it,
 * and the waterfall figures (sort, switch, valid time, cpm) that the loaders copy into each
 * loaded ad's AdInfo. Loaders that must not change the caller's slot work on a clone.
 */
package com.lannevel.union.sdk;

/**
 * Holds plain per-request values with no checks: every setter stores what it is given, and slotId
 * cannot change after construction. clone() is Object's shallow copy, and every field is a
 * primitive or a String. So a loader can call setUnitId or setScene on a clone without touching
 * the caller's slot. Defaults are "" for the text fields, "0" for cpm and 1 for adCount; every
 * other number starts at 0 and is_force at false.
 */
public class UnionAdSlot implements Cloneable {
    private long slotId;
    private int slotType;
    private String unitId = "";
    private String appId = "";
    private int adCount = 1;
    private String wf_sort = "";
    private String wf_switch = "";
    private String valid_time = "";
    /**
     * Held as text like the other wf values, so a caller comparing prices must parse it.
     */
    private String cpm = "0";
    private String appInfo = "";
    private String webInfo = "";
    private int rty_cn;
    private int req_count;
    private boolean is_force;
    private String ad_online_staus = "";
    /**
     * Set in epoch milliseconds when the slot is constructed. clone() copies it, so a clone
     * carries the original's start time, not its own creation time.
     */
    private long startFetchTime = System.currentTimeMillis();
    private float expressViewWidth;
    private float expressViewHeight;
    private int screenType;
    private int template;
    private int scene;
    private int taskMinRewardViewDurationMs;
    private String taskRewardValue = "";

    public UnionAdSlot(long slotId, int slotType) {
        this.slotId = slotId;
        this.slotType = slotType;
    }

    @Override
    public UnionAdSlot clone() {
        try {
            // The shallow copy is enough here, since Strings are immutable and every other field
            // is a primitive.
            return (UnionAdSlot) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice: the class implements Cloneable, so Object.clone does not
            // throw here.
            throw new AssertionError(e);
        }
    }

    public long getSlotId() {
        return slotId;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public int getRty_cn() {
        return rty_cn;
    }

    public int getReq_count() {
        return req_count;
    }

    public boolean isIs_force() {
        return is_force;
    }

    public String getAd_online_staus() {
        return ad_online_staus;
    }

    public long getStartFetchTime() {
        return startFetchTime;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public int getScreenType() {
        return screenType;
    }

    public int getTemplate() {
        return template;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getTaskMinRewardViewDurationMs() {
        return taskMinRewardViewDurationMs;
    }

    public void setTaskMinRewardViewDurationMs(int taskMinRewardViewDurationMs) {
        this.taskMinRewardViewDurationMs = taskMinRewardViewDurationMs;
    }

    public String getTaskRewardValue() {
        return taskRewardValue;
    }

    public void setTaskRewardValue(String taskRewardValue) {
        this.taskRewardValue = taskRewardValue;
    }
}
