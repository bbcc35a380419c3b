// Small working replacement of the ADX SDK: the ad settings the app gives, as plain data (filled by AdxManager from JSON).
package com.lannevel.adx.sdk.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSetting {
    private Data data = new Data();

    public Data getData() { return data; }
    /** Global figures and switches, plus one As entry per ad slot. */
    public static class Data {
        private String oaid = "";
        private long biddingSlotId = -1, highestSlotId = -1, otherAdSlotId = -1;
        private long fullBiddingSlotId = -1, feedBiddingSlotId = -1, drawBiddingSlotId = -1, splashBiddingSlotId = -1;
        private List<Long> slotIdBuff = new ArrayList<>();
        private int biddingCacheSize, newBiddingCacheSize, feedBiddingCacheSize, bannerBiddingCacheSize, interBiddingCacheSize;
        private long hmpc = Long.MAX_VALUE;
        private int showCount;
        private Map<String, Boolean> switches = new HashMap<>();
        private Map<String, Integer> lowestCpm = new HashMap<>();
        private Map<String, Integer> bids = new HashMap<>();
        private Map<String, List<String>> fullScreenBackup = new HashMap<>();
        private List<As> as = new ArrayList<>();

        public String getOaid() { return oaid; }
        public void setOaid(String oaid) { this.oaid = oaid; }
        public long getBiddingSlotId() { return biddingSlotId; }
        public void setBiddingSlotId(long v) { this.biddingSlotId = v; }
        public long getHighestSlotId() { return highestSlotId; }
        public void setHighestSlotId(long v) { this.highestSlotId = v; }
        public long getOtherAdSlotId() { return otherAdSlotId; }
        public void setOtherAdSlotId(long v) { this.otherAdSlotId = v; }
        public long getFullBiddingSlotId() { return fullBiddingSlotId; }
        public void setFullBiddingSlotId(long v) { this.fullBiddingSlotId = v; }
        public long getFeedBiddingSlotId() { return feedBiddingSlotId; }
        public void setFeedBiddingSlotId(long v) { this.feedBiddingSlotId = v; }
        public long getDrawBiddingSlotId() { return drawBiddingSlotId; }
        public void setDrawBiddingSlotId(long v) { this.drawBiddingSlotId = v; }
        public long getSplashBiddingSlotId() { return splashBiddingSlotId; }
        public void setSplashBiddingSlotId(long v) { this.splashBiddingSlotId = v; }
        public List<Long> getSlotIdBuff() { return slotIdBuff; }
        public int getBiddingCacheSize() { return biddingCacheSize; }
        public void setBiddingCacheSize(int v) { this.biddingCacheSize = v; }
        public int getNewBiddingCacheSize() { return newBiddingCacheSize; }
        public void setNewBiddingCacheSize(int v) { this.newBiddingCacheSize = v; }
        public int getFeedBiddingCacheSize() { return feedBiddingCacheSize; }
        public void setFeedBiddingCacheSize(int v) { this.feedBiddingCacheSize = v; }
        public int getBannerBiddingCacheSize() { return bannerBiddingCacheSize; }
        public void setBannerBiddingCacheSize(int v) { this.bannerBiddingCacheSize = v; }
        public int getInterBiddingCacheSize() { return interBiddingCacheSize; }
        public void setInterBiddingCacheSize(int v) { this.interBiddingCacheSize = v; }
        public long getHmpc() { return hmpc; }
        public void setHmpc(long v) { this.hmpc = v; }
        public int getShowCount() { return showCount; }
        public void setShowCount(int v) { this.showCount = v; }
        public Map<String, Boolean> getSwitches() { return switches; }
        public Map<String, Integer> getLowestCpm() { return lowestCpm; }
        /** For the network stand-ins: the bid in cents each unit id's ads carry. */
        public Map<String, Integer> getBids() { return bids; }
        public Map<String, List<String>> getFullScreenBackup() { return fullScreenBackup; }
        public List<As> getAs() { return as; }
        /** One ad slot: its average cpm, unit ids by network (or "network_type"), and its waterfall. */
        public static class As {
            private long slotId;
            private double avgCpm;
            private Map<String, String> units = new HashMap<>();
            private Wf wf = new Wf();

            public long getSlotId() { return slotId; }
            public void setSlotId(long slotId) { this.slotId = slotId; }
            public double getAvgCpm() { return avgCpm; }
            public void setAvgCpm(double avgCpm) { this.avgCpm = avgCpm; }
            public Map<String, String> getUnits() { return units; }
            public void setUnits(Map<String, String> units) { this.units = units; }
            public Wf getWf() { return wf; }
            /** Waterfall of a slot: ordered sources (so), bidding sources (bso) and the bf flag. */
            public static class Wf {
                private boolean bf;
                private List<So> so = new ArrayList<>();
                private List<Bso> bso = new ArrayList<>();

                public boolean isBf() { return bf; }
                public void setBf(boolean bf) { this.bf = bf; }
                public List<So> getSo() { return so; }
                public List<Bso> getBso() { return bso; }
                /** One waterfall entry: network id, unit id (si), position, valid time, slot type, cpm. */
                public static class So {
                    private String id = "";
                    private String si = "";
                    private int pos;
                    private String vt = "";
                    private int st;
                    private String cpm = "0";

                    public String getId() { return id; }
                    public void setId(String id) { this.id = id; }
                    public String getSi() { return si; }
                    public void setSi(String si) { this.si = si; }
                    public int getPos() { return pos; }
                    public void setPos(int pos) { this.pos = pos; }
                    public String getVt() { return vt; }
                    public void setVt(String vt) { this.vt = vt; }
                    public int getSt() { return st; }
                    public void setSt(int st) { this.st = st; }
                    public String getCpm() { return cpm; }
                    public void setCpm(String cpm) { this.cpm = cpm; }
                }

                /** One bidding source: network id, unit id (si) and floor cpm. */
                public static class Bso {
                    private String id = "";
                    private String si = "";
                    private String cpm = "0";

                    public String getId() { return id; }
                    public void setId(String id) { this.id = id; }
                    public String getSi() { return si; }
                    public void setSi(String si) { this.si = si; }
                    public String getCpm() { return cpm; }
                    public void setCpm(String cpm) { this.cpm = cpm; }
                }
            }
        }
    }
}
