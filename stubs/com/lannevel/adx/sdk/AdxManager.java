// Small working replacement of the ADX SDK: answers the mediation layer's questions (slot ids, cpm figures, switches, unit ids, backup lists) from the parsed settings.
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdxManager {
    private volatile AdSetting setting = new AdSetting();

    public AdSetting getAdSetting() {
        return setting;
    }

    void setAdSetting(AdSetting setting) {
        this.setting = setting;
    }

    private AdSetting.Data data() {
        return setting.getData();
    }

    private AdSetting.Data.As slot(long slotId) {
        for (AdSetting.Data.As as : data().getAs()) {
            if (as.getSlotId() == slotId) {
                return as;
            }
        }
        return null;
    }

    private boolean flag(String name) {
        Boolean value = data().getSwitches().get(name);
        return value != null && value;
    }

    public long getBiddingSlotId() { return data().getBiddingSlotId(); }
    public long getHighestSlotId() { return data().getHighestSlotId(); }
    public long getOtherAdSlotId() { return data().getOtherAdSlotId(); }
    public long getFullBiddingSlotId() { return data().getFullBiddingSlotId(); }
    public long getFeedBiddingSlotId() { return data().getFeedBiddingSlotId(); }
    public long getDrawBiddingSlotId() { return data().getDrawBiddingSlotId(); }
    public long getSplashBiddingSlotId() { return data().getSplashBiddingSlotId(); }
    public int getBiddingCacheSize() { return data().getBiddingCacheSize(); }
    public int getNewBiddingCacheSize() { return data().getNewBiddingCacheSize(); }
    public int getFeedBiddingCacheSize() { return data().getFeedBiddingCacheSize(); }
    public int getBannerBiddingCacheSize() { return data().getBannerBiddingCacheSize(); }
    public int getInterBiddingCacheSize() { return data().getInterBiddingCacheSize(); }
    public long getHmpc() { return data().getHmpc(); }
    public int getShowCount() { return data().getShowCount(); }

    public boolean isGetHighCpmInsert() { return flag("highCpmInsert"); }
    public boolean isGetHighCpmReward() { return flag("highCpmReward"); }
    public boolean isBiddingJD() { return flag("biddingJD"); }
    public boolean isForbidPerm() { return flag("forbidPerm"); }
    public boolean isTaskFeed() { return flag("taskFeed"); }
    public boolean isLogoEnable() { return flag("logoEnable"); }
    public boolean isVivoEnable() { return flag("vivoEnable"); }
    public boolean isClose() { return flag("close"); }

    /** Reward slot ids to compare across; a copy. */
    public List<Long> getSlotIdBuff() {
        return new ArrayList<>(data().getSlotIdBuff());
    }

    /** Average cpm of the slot, 0 when the slot is not configured. */
    public double getAvgCpm(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as == null ? 0 : as.getAvgCpm();
    }

    /** Lowest cpm for a network key ("tt", "gdt" ...), 0 when not configured. */
    public int getLowestCpm(String key) {
        Integer value = key == null ? null : data().getLowestCpm().get(key);
        return value == null ? 0 : value;
    }

    /** The bid in cents the network stand-ins give ads of a unit id ("bids" in the settings), 0 when not configured. */
    public int getBid(String unitId) {
        Integer value = unitId == null ? null : data().getBids().get(unitId);
        return value == null ? 0 : value;
    }

    /** The slot's bidding sources (a copy, empty when none). */
    public List<AdSetting.Data.As.Wf.Bso> getBsoListNew(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as == null ? new ArrayList<>() : new ArrayList<>(as.getWf().getBso());
    }

    /** The slot's waterfall entries as a fresh list, which a waterfall may consume. */
    public List<AdSetting.Data.As.Wf.So> getSoList(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as == null ? new ArrayList<>() : new ArrayList<>(as.getWf().getSo());
    }

    public boolean wfIsBf(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as != null && as.getWf().isBf();
    }

    /** Unit id of the slot for a network, "" when not configured. */
    public String getAdUnitId(long slotId, String network) {
        AdSetting.Data.As as = slot(slotId);
        String unit = as == null || network == null ? null : as.getUnits().get(network);
        return unit == null ? "" : unit;
    }

    /** Unit id for a network and ad type, looked up under "network_type" (e.g. "gdt_fs"). */
    public String getAdUnitId(long slotId, String network, String type) {
        return getAdUnitId(slotId, network + "_" + type);
    }

    /** Backup keys ("__sdk__gdt" ...) for a full-screen load of sdk, else the "default" list; a fresh list. */
    public List<String> getFullScreenBackupSdkList(String sdk) {
        Map<String, List<String>> backups = data().getFullScreenBackup();
        List<String> list = sdk == null ? null : backups.get(sdk);
        if (list == null) {
            list = backups.get("default");
        }
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    static AdSetting parse(String json) throws JSONException {
        AdSetting setting = new AdSetting();
        if (json == null || json.trim().isEmpty()) {
            return setting;
        }
        JSONObject root = new JSONObject(json);
        JSONObject d = root.optJSONObject("data");
        if (d == null) {
            d = root;
        }
        AdSetting.Data data = setting.getData();
        data.setOaid(d.optString("oaid", ""));
        data.setBiddingSlotId(d.optLong("biddingSlotId", -1));
        data.setHighestSlotId(d.optLong("highestSlotId", -1));
        data.setOtherAdSlotId(d.optLong("otherAdSlotId", -1));
        data.setFullBiddingSlotId(d.optLong("fullBiddingSlotId", -1));
        data.setFeedBiddingSlotId(d.optLong("feedBiddingSlotId", -1));
        data.setDrawBiddingSlotId(d.optLong("drawBiddingSlotId", -1));
        data.setSplashBiddingSlotId(d.optLong("splashBiddingSlotId", -1));
        data.setBiddingCacheSize(d.optInt("biddingCacheSize", 0));
        data.setNewBiddingCacheSize(d.optInt("newBiddingCacheSize", 0));
        data.setFeedBiddingCacheSize(d.optInt("feedBiddingCacheSize", 0));
        data.setBannerBiddingCacheSize(d.optInt("bannerBiddingCacheSize", 0));
        data.setInterBiddingCacheSize(d.optInt("interBiddingCacheSize", 0));
        data.setHmpc(d.optLong("hmpc", Long.MAX_VALUE));
        data.setShowCount(d.optInt("showCount", 0));
        JSONObject switches = d.optJSONObject("switches");
        if (switches != null) {
            for (Iterator<String> it = switches.keys(); it.hasNext(); ) {
                String key = it.next();
                data.getSwitches().put(key, switches.optBoolean(key, false));
            }
        }
        JSONObject lowest = d.optJSONObject("lowestCpm");
        if (lowest != null) {
            for (Iterator<String> it = lowest.keys(); it.hasNext(); ) {
                String key = it.next();
                data.getLowestCpm().put(key, lowest.optInt(key, 0));
            }
        }
        JSONObject bids = d.optJSONObject("bids");
        if (bids != null) {
            for (Iterator<String> it = bids.keys(); it.hasNext(); ) {
                String key = it.next();
                data.getBids().put(key, bids.optInt(key, 0));
            }
        }
        JSONObject backup = d.optJSONObject("fullScreenBackup");
        if (backup != null) {
            for (Iterator<String> it = backup.keys(); it.hasNext(); ) {
                String key = it.next();
                data.getFullScreenBackup().put(key, strings(backup.optJSONArray(key)));
            }
        }
        JSONArray slots = d.optJSONArray("as");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject s = slots.getJSONObject(i);
            AdSetting.Data.As as = new AdSetting.Data.As();
            as.setSlotId(s.getLong("slotId"));
            as.setAvgCpm(s.optDouble("avgCpm", 0));
            JSONObject units = s.optJSONObject("units");
            if (units != null) {
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> it = units.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, units.optString(key, ""));
                }
                as.setUnits(map);
            }
            JSONObject wf = s.optJSONObject("wf");
            if (wf != null) {
                as.getWf().setBf(wf.optBoolean("bf", false));
                JSONArray so = wf.optJSONArray("so");
                for (int j = 0; so != null && j < so.length(); j++) {
                    JSONObject o = so.getJSONObject(j);
                    AdSetting.Data.As.Wf.So entry = new AdSetting.Data.As.Wf.So();
                    entry.setId(o.optString("id", ""));
                    entry.setSi(o.optString("si", ""));
                    entry.setPos(o.optInt("pos", j + 1));
                    entry.setVt(o.optString("vt", ""));
                    entry.setSt(o.optInt("st", 0));
                    entry.setCpm(o.optString("cpm", "0"));
                    as.getWf().getSo().add(entry);
                }
                JSONArray bso = wf.optJSONArray("bso");
                for (int j = 0; bso != null && j < bso.length(); j++) {
                    JSONObject o = bso.getJSONObject(j);
                    AdSetting.Data.As.Wf.Bso entry = new AdSetting.Data.As.Wf.Bso();
                    entry.setId(o.optString("id", ""));
                    entry.setSi(o.optString("si", ""));
                    entry.setCpm(o.optString("cpm", "0"));
                    as.getWf().getBso().add(entry);
                }
            }
            data.getAs().add(as);
        }
        JSONArray buff = d.optJSONArray("slotIdBuff");
        if (buff != null) {
            for (int i = 0; i < buff.length(); i++) {
                data.getSlotIdBuff().add(buff.getLong(i));
            }
        } else {
            // Without an explicit list every configured slot takes part.
            for (AdSetting.Data.As as : data.getAs()) {
                data.getSlotIdBuff().add(as.getSlotId());
            }
        }
        return setting;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i, ""));
        }
        return list;
    }
}
