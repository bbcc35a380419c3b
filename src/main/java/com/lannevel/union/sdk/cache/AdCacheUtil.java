/*
 * Static helpers that check, prune, rank and trim the shared ad caches held as static maps on
 * AdPreloadManager and NativeAdStore, most keyed by slot id. The hasValid and prune methods walk
 * one slot's list from the end to the start, keep the valid ads, report and remove the invalid
 * ones through AdEventReporter, and return whether any valid ad is left. Because they change the
 * lists, the price and best-ad methods call them first and only then read element 0, which pruning
 * has left valid. The price methods collect the head ad of each relevant cache, sort with
 * ComparatorSort and read the first entry's cpm. The trim methods set AdInfo.state by list
 * position against a cap taken from the ADX manager.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.nativead.NativeAdStore;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AdCacheUtil {

	/**
	 * Values written into AdInfo.state by the trim methods. Entries below the cap get
	 * STATE_ACTIVE, or STATE_PENDING in trimNewBiddingCache, and the rest get STATE_EXPIRED.
	 * trimBiddingCache also reads STATE_PENDING to decide whether to emit the bid-win event.
	 */
	public static int STATE_ACTIVE = 1, STATE_PENDING = 2,STATE_EXPIRED = 0;

	// 缓存的方法,开头是has判断是否存在广告
	/**
	 * 竞价坑位缓存中是否存在有效的广告
	 */
	public static boolean hasValidBiddingAd() {
		boolean exist = false ;
		try
		{
			// A negative bidding slot id means no bidding slot is set up, so the method returns
			// false without touching rewardCache.
			long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
			if (slotId < 0)
			{
				return false ;
			}
			// Each part of the condition guards the next: a missing key or a null list would make
			// the size or get calls below throw.
			if (AdPreloadManager.rewardCache.size() > 0 && AdPreloadManager.rewardCache.containsKey(slotId) && AdPreloadManager.rewardCache.get(slotId) != null && AdPreloadManager.rewardCache.get(slotId).size() > 0)
			{
				// The head is saved before pruning because the loop may remove it. It is the ad
				// passed to reportExpiredFirst when nothing valid survives.
				UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.rewardCache.get(slotId).get(0);
				// The loop runs backward so that remove(i) only shifts entries already visited.
				// Example: [A valid, B expired, C expired] removes C at i=2 and B at i=1, keeps A
				// at i=0, and returns true.
				for (int i = AdPreloadManager.rewardCache.get(slotId).size() - 1; i >= 0; i--)
				{
					if (AdPreloadManager.rewardCache.get(slotId).get(i).isValid())
					{
						exist = true;
					}
					else
					{
						AdEventReporter.reportExpired(AdPreloadManager.rewardCache.get(slotId).get(i));
						AdPreloadManager.rewardCache.get(slotId).remove(i);
					}
				}
				// This fires at most once per call, and only when every entry in the list was
				// expired and removed.
				if (!exist)
				{
					AdEventReporter.reportExpiredFirst(unionRewardVideoAd);
				}
			}
		}catch (Exception  e)
		{
		} 
		// Any exception is swallowed. Entries removed before the failure stay removed, and the
		// result is whatever exist held at that point.
		return exist ;
	}

	/**
	 * Prunes drawCachedAds for the slot in the same backward pass and returns whether a valid
	 * entry remains. Unlike the reward-slot checks, it sends no reportExpiredFirst.
	 */
	public static boolean hasValidDrawCachedAd(long slotId)
	{
		boolean exist = false ;
		try
		{
			if (AdPreloadManager.drawCachedAds.size() > 0 && AdPreloadManager.drawCachedAds.containsKey(slotId) && AdPreloadManager.drawCachedAds.get(slotId) != null && AdPreloadManager.drawCachedAds.get(slotId).size() > 0)
			{
				for (int i = AdPreloadManager.drawCachedAds.get(slotId).size() - 1; i >= 0; i--){
					if (AdPreloadManager.drawCachedAds.get(slotId).get(i).isValid()){
						exist = true;
					}else{
						AdEventReporter.reportExpired(AdPreloadManager.drawCachedAds.get(slotId).get(i));
						AdPreloadManager.drawCachedAds.get(slotId).remove(i);
					}
				}
			}
		}catch (Exception  e)
		{
		} 
		return exist ;
	}

	/**
	 * 获取当前全屏视频广告位缓存的最大价格（含新版竞价）
	 */
	public static double getMaxFullScreenCpm(long slotId) {
		// -1 is returned when neither full-screen cache has a valid ad, or when any step throws,
		// including a non-numeric cpm.
		double maxCpm = -1;
		try
		{
			List<UnionFullScreenVideoAd> ads = new ArrayList<UnionFullScreenVideoAd>() ;
			// hasValidFullScreenAd removes expired entries first, so element 0 read on the next
			// line is one of the survivors.
			if(AdCacheUtil.hasValidFullScreenAd(slotId)){
				//代表有广告
				UnionFullScreenVideoAd unionFullScreenVideoAd = AdPreloadManager.fullScreenCache.get(slotId).get(0);
				ads.add(unionFullScreenVideoAd);
			}
			// The same prune-then-read step for the new-style bidding full-screen cache of the
			// same slot.
			if (AdCacheUtil.hasValidFullScreenBiddingAd(slotId)){
				UnionFullScreenVideoAd unionFullScreenVideoAd = AdPreloadManager.newBiddingFullScreenCache.get(slotId).get(0);
				ads.add(unionFullScreenVideoAd);
			}
			if (ads.size() > 0){
				// At most two candidates are sorted, and the price is taken from whichever one
				// ComparatorSort places first.
				Collections.sort(ads, new ComparatorSort());
				maxCpm = Double.parseDouble(ads.get(0).getAdInfo().cpm);
			}
		} catch (Exception e)
		{
		}
		return maxCpm;
	}

	/**
	 * 获取所有激励视频广告位的最高价格
	 */
	public static double getMaxCpmAcrossSlots() {
		// Starting at -1 means per-slot results of -1 or -2 never raise it. Example: slots giving
		// -2, 8.0 and 15.5 return 15.5; slots all giving -2 return -1.
		double maxCpm = -1 ;
		// There is no try block here, so an exception from getSlotIdBuff or from the loop reaches
		// the caller. Each getMaxRewardCpm call also prunes the shared caches.
		List<Long> slotIds = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
		for (int i = 0 ; i < slotIds.size() ; i ++)
		{
			long slotId = slotIds.get(i);
			double maxRewardCpm = AdCacheUtil.getMaxRewardCpm(slotId);
			if (maxRewardCpm > maxCpm )
			{
				maxCpm = maxRewardCpm  ;
			}
		}
		return maxCpm ;
	}

	/**
	 * Runs the backward prune over AdPreloadManager.drawCache for this slot and returns whether a
	 * valid entry remains.
	 */
	public static boolean hasValidSplashCachedAd(long slotId)
	{
		boolean exist = false ;
		try
		{
			if (AdPreloadManager.drawCache.size() > 0 && AdPreloadManager.drawCache.containsKey(slotId) && AdPreloadManager.drawCache.get(slotId) != null && AdPreloadManager.drawCache.get(slotId).size() > 0)
			{
				for (int i = AdPreloadManager.drawCache.get(slotId).size() - 1; i >= 0; i--){
					if (AdPreloadManager.drawCache.get(slotId).get(i).isValid()){
						exist = true;
					}else{
						AdEventReporter.reportExpired(AdPreloadManager.drawCache.get(slotId).get(i));
						AdPreloadManager.drawCache.get(slotId).remove(i);
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}

	/**
	 * 获取竞价等级
	 */
	public static String getBiddingLevel(long slotId) {
		// An empty string is returned when no branch assigns a level, or when any step throws.
		String level = "" ;
		try
		{
			//currSlotId 是否有竞价广告，是否有底价广告
			if (AdCacheUtil.hasNewBiddingAd(slotId) || AdCacheUtil.hasCachedAdAnySlot(slotId)) {
				// Each helper returns true only when the list it examines is non-empty and
				// contains no valid ad. Level "2" therefore needs both a bidding list and a reward
				// list that hold only expired ads.
				if (AdCacheUtil.areAllBiddingExpired(slotId) && AdCacheUtil.isAllSlotsExpired(slotId)) {
					level = "2";
				}else {
					// Level "3" applies only when a bidding ad exists, no reward list has entries,
					// and the old-style bidding list is in use because bsoListNew is null or
					// empty.
					if (AdCacheUtil.hasNewBiddingAd(slotId) && !AdCacheUtil.hasCachedAdAnySlot(slotId)
							) {
						List<AdSetting.Data.As.Wf.Bso> bsoListNew = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
						if (bsoListNew == null || bsoListNew.size() == 0) {
							double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
							// Reads the head of biddingRewardCache without a validity check.
							// Example: average cpm 10 and bidding head 8 give "3"; an average of 0
							// leaves the level as "".
							double biddingCpm = Double.parseDouble(AdPreloadManager.biddingRewardCache.get(slotId).get(0).getCpm());
							if (biddingCpm <= avgCpm && avgCpm > 0) {
								level = "3";
							}
						}
					}
				}
			}else {
				//无广告
				level = "1";
			}
		} catch (Exception e)
		{
		}
		return level;
	}

	/**
	 * 获取当前激励视频广告位所有可用广告中的最高CPM对应的 AdInfo
	 */
	public static AdInfo getBestRewardAdInfo(long currSlotId) {
		List<UnionRewardVideoAd> ads = new ArrayList<UnionRewardVideoAd>() ;
		try
		{
			// The current slot's head ad is added only while valid; it is not pruned, unlike the
			// candidates below.
			if (AdPreloadManager.rewardCache.get(currSlotId) != null && AdPreloadManager.rewardCache.get(currSlotId).size() > 0 && AdPreloadManager.rewardCache.get(currSlotId).get(0).isValid()){
				ads.add(AdPreloadManager.rewardCache.get(currSlotId).get(0));
			}
			// hasValidHighestSlotAd prunes highestRewardCache under the highest slot id before its
			// head is read.
			if (AdCacheUtil.hasValidHighestSlotAd())
			{
				long  highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
				UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.highestRewardCache.get(highestSlotId).get(0);
				ads.add(unionRewardVideoAd);
			}
			// If currSlotId equals the bidding or other slot id, the same rewardCache head can be
			// added twice. Sorting still returns one of the copies.
			if (AdCacheUtil.hasValidBiddingAd())
			{
				long slotId =AdTool.getAdTool().getAdxManager().getBiddingSlotId();
				UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.rewardCache.get(slotId).get(0);
				ads.add(unionRewardVideoAd);
			}
			if (AdCacheUtil.hasValidOtherSlotAd()) {
				long slotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
				UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.rewardCache.get(slotId).get(0);
				ads.add(unionRewardVideoAd);
			}
			// Only the head's own validity is checked here. Later entries in the new-bidding list
			// are neither pruned nor inspected.
			if(AdPreloadManager.newBiddingRewardCache.size()>0 && AdPreloadManager.newBiddingRewardCache.get(currSlotId)!=null && AdPreloadManager.newBiddingRewardCache.get(currSlotId).size()>0 && AdPreloadManager.newBiddingRewardCache.get(currSlotId).get(0).isValid())
			{
				ads.add(AdPreloadManager.newBiddingRewardCache.get(currSlotId).get(0));
			}
			//有竞价广告
			if(AdPreloadManager.biddingRewardCache.size()>0 && AdPreloadManager.biddingRewardCache.get(currSlotId)!=null && AdPreloadManager.biddingRewardCache.get(currSlotId).size()>0 && AdPreloadManager.biddingRewardCache.get(currSlotId).get(0).isValid())
			{
				ads.add(AdPreloadManager.biddingRewardCache.get(currSlotId).get(0));
			}
			// Returns the AdInfo of the first candidate after sorting. null means no candidates,
			// or an exception anywhere above.
			if (ads.size() > 0){
				Collections.sort(ads, new ComparatorSort());
				return ads.get(0).getAdInfo() ;
			}
		}catch (Exception  e)
		{
		}
		return null ;
	}

	/**
	 * 清理全屏视频广告位竞价缓存
	 */
	public static void trimFullScreenBiddingCache(long slotId) {
		try
		{
			// A missing slot makes the size lookup throw a NullPointerException, which is caught,
			// so the method does nothing for that slot.
			int biddingCacheSize = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
			int size = AdPreloadManager.newBiddingFullScreenCache.get(slotId).size() ;
			// A cap of zero or less means no limit, and every state is left as it was.
			if (biddingCacheSize <= 0){
				//无缓存数限制
				return;
			}
			for (int i = 0; i < AdPreloadManager.newBiddingFullScreenCache.get(slotId).size(); i++)
			{
				// States are assigned by position only and no entries are removed. Example: cap 2
				// and four entries give indexes 0 and 1 STATE_ACTIVE, and 2 and 3 STATE_EXPIRED.
				if (i < biddingCacheSize)
				{
					AdPreloadManager.newBiddingFullScreenCache.get(slotId).get(i).getAdInfo().state = STATE_ACTIVE ;
				}
				else
				{
					AdPreloadManager.newBiddingFullScreenCache.get(slotId).get(i).getAdInfo().state = STATE_EXPIRED ;
				}
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * 所有坑位（含竞价坑位）当前无可用缓存
	 */
	private static boolean isAllSlotsExpired(long currSlotId) {
		// Only the first non-empty list, in the order current, highest, other, bidding, is
		// examined; later lists are ignored. Example: current is empty and highest holds one
		// expired ad, so the result is true even if the other slot has valid ads. Nothing is
		// removed here.
		try {
			boolean state = true ;
			long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
			long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
			long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
			if (AdPreloadManager.rewardCache.containsKey(currSlotId)
					&& AdPreloadManager.rewardCache.get(currSlotId) != null
					&& AdPreloadManager.rewardCache.get(currSlotId).size() > 0){
				for (int i = AdPreloadManager.rewardCache.get(currSlotId).size() - 1; i >= 0; i--)
				{
					if (AdPreloadManager.rewardCache.get(currSlotId).get(i).isValid())
					{
						state = false;
					}
				}
				return state ;
			}else {
				// The highest slot id is looked up in rewardCache here, not in highestRewardCache.
				if (AdPreloadManager.rewardCache.containsKey(highestSlotId)
						&& AdPreloadManager.rewardCache.get(highestSlotId) != null
						&& AdPreloadManager.rewardCache.get(highestSlotId).size() > 0){

					for (int i = AdPreloadManager.rewardCache.get(highestSlotId).size() - 1; i >= 0; i--)
					{
						if (AdPreloadManager.rewardCache.get(highestSlotId).get(i).isValid())
						{
							state = false;
						}
					}
					return state ;
				}else {
					if (AdPreloadManager.rewardCache.containsKey(otherAdSlotId)
							&& AdPreloadManager.rewardCache.get(otherAdSlotId) != null
							&& AdPreloadManager.rewardCache.get(otherAdSlotId).size() > 0){

						for (int i = AdPreloadManager.rewardCache.get(otherAdSlotId).size() - 1; i >= 0; i--)
						{
							if (AdPreloadManager.rewardCache.get(otherAdSlotId).get(i).isValid())
							{
								state = false ;
							}
						}
						return state ;
					}else {
						if (AdPreloadManager.rewardCache.containsKey(biddingSlotId)
								&& AdPreloadManager.rewardCache.get(biddingSlotId) != null
								&& AdPreloadManager.rewardCache.get(biddingSlotId).size() > 0)
						{
							for (int i = AdPreloadManager.rewardCache.get(biddingSlotId).size() - 1; i >= 0; i--)
							{
								if (AdPreloadManager.rewardCache.get(biddingSlotId).get(i).isValid())
								{
									state = false;
								}
							}
							return state;
						}
					}

				}

			}
		}catch (Exception  e)
		{
		}
		// Reached when all four lists are missing or empty, or on an exception, so "no cached ads"
		// counts as not expired.
		return false ;
	}

	/**
	 * 构建激励视频与全屏视频中最高价广告的广告信息 JSON
	 */
	public static JSONObject buildAdInfoJson(long currSlotId) {
		JSONObject json = new JSONObject() ;

		try
		{
			// Both lookups prune their caches as a side effect, before the two best ads are
			// compared.
			AdInfo result = AdCacheUtil.getBestRewardAdInfo(currSlotId);
			//获取最好的全屏广告
			AdInfo fullScreenInfo = AdCacheUtil.getBestFullScreenAdInfo(currSlotId);
			if (result != null && fullScreenInfo != null) {
				// The reward ad is kept on a tie, and the full-screen ad replaces it only when its
				// cpm is strictly higher. Example: 10 vs 10 keeps the reward ad; 9 vs 10 picks the
				// full-screen one. A cpm that fails to parse leaves the object empty.
				if (!(Double.parseDouble(result.cpm) >= Double.parseDouble(fullScreenInfo.cpm))) {
					result = fullScreenInfo;
				}
			} else if (result == null) {
				// With no reward ad, the full-screen result is used directly, and it may itself be
				// null.
				if (fullScreenInfo == null){
					result = null;
				}else {
					result = fullScreenInfo;
				}
			}
			if (result != null){
				// org.json drops a key whose value is null, so a field missing from the AdInfo
				// leaves its key out of the object.
				json.put("package_name", result.packageName);
				json.put("app_name", result.appName);
				json.put("cpm", result.cpm);
				json.put("source", result.adSource);
				json.put("act", result.act);
			}
		}catch (Exception e) {
		}
		return json;
	}

	/**
	 * bsoListNew selects the cache: when it is null or empty the old biddingRewardCache is
	 * checked, otherwise newBiddingRewardCache. Entries are only counted, with no validity check
	 * and no pruning.
	 */
	public static boolean hasNewBiddingAd(long currSlotId) {
		try
		{
			List<AdSetting.Data.As.Wf.Bso> bsoListNew = AdTool.getAdTool().getAdxManager().getBsoListNew(currSlotId);
			if (bsoListNew == null || bsoListNew.size() == 0){
				if(AdPreloadManager.biddingRewardCache.containsKey(currSlotId) && AdPreloadManager.biddingRewardCache.get(currSlotId) != null && AdPreloadManager.biddingRewardCache.get(currSlotId).size() > 0){
					return true;
				}
			}else {
				if(AdPreloadManager.newBiddingRewardCache.containsKey(currSlotId) && AdPreloadManager.newBiddingRewardCache.get(currSlotId) != null && AdPreloadManager.newBiddingRewardCache.get(currSlotId).size() > 0){
					return true;
				}
			}
		}catch (Exception  e)
		{
		}
		return false;
	}

	/**
	 * The backward prune over fullScreenCache for the slot. getMaxFullScreenCpm and
	 * getBestFullScreenAdInfo call it before reading element 0.
	 */
	public static boolean hasValidFullScreenAd(long slotId)
	{
		boolean exist = false ;
		try
		{
			if (AdPreloadManager.fullScreenCache.size() > 0 && AdPreloadManager.fullScreenCache.containsKey(slotId) && AdPreloadManager.fullScreenCache.get(slotId) != null && AdPreloadManager.fullScreenCache.get(slotId).size() > 0)
			{
				for (int i = AdPreloadManager.fullScreenCache.get(slotId).size() - 1; i >= 0; i--){
					if (AdPreloadManager.fullScreenCache.get(slotId).get(i).isValid()) {
						exist = true;
					}else{
						AdEventReporter.reportExpired(AdPreloadManager.fullScreenCache.get(slotId).get(i));
						AdPreloadManager.fullScreenCache.get(slotId).remove(i);
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}

	/**
	 * 清理新版竞价广告位缓存
	 */
	public static void trimNewBiddingCache(long currSlotId) {
		try
		{
			// As in the other trim methods, an absent slot list throws at the size lookup and is
			// caught, so nothing changes.
			int  newbiddingCacheSize = AdTool.getAdTool().getAdxManager().getNewBiddingCacheSize();
			int   size = AdPreloadManager.newBiddingRewardCache.get(currSlotId).size();
			if (newbiddingCacheSize <= 0){
				//无缓存数限制
				return;
			}
			for (int i = 0; i < AdPreloadManager.newBiddingRewardCache.get(currSlotId).size(); i++){
				if (i < newbiddingCacheSize) {
					// Entries inside the cap are set to STATE_PENDING, not STATE_ACTIVE. Example:
					// cap 1 and three entries give index 0 PENDING and indexes 1 and 2 EXPIRED.
					AdPreloadManager.newBiddingRewardCache.get(currSlotId).get(i).getAdInfo().state = STATE_PENDING ;
				}
				else {
					AdPreloadManager.newBiddingRewardCache.get(currSlotId).get(i).getAdInfo().state = STATE_EXPIRED ;
				}
			}
		}catch (Exception  e){
		}
	}

	/**
	 * Uses the same bsoListNew-based choice of cache as hasNewBiddingAd. Returns true only when
	 * the chosen list is non-empty and holds no valid entry, and false when it is missing or
	 * empty. Nothing is removed.
	 */
	private static boolean areAllBiddingExpired(long currSlotId) {
		try
		{
			boolean state = true ;
			List<AdSetting.Data.As.Wf.Bso> bsoListNew = AdTool.getAdTool().getAdxManager().getBsoListNew(currSlotId);
			if (bsoListNew == null || bsoListNew.size() == 0) {
				//不使用新版的竞价广告
				if (AdPreloadManager.biddingRewardCache.containsKey(currSlotId) && AdPreloadManager.biddingRewardCache.get(currSlotId) != null && AdPreloadManager.biddingRewardCache.get(currSlotId).size() > 0) {
					for (int i = AdPreloadManager.biddingRewardCache.get(currSlotId).size() - 1; i >= 0; i--) {
						if (AdPreloadManager.biddingRewardCache.get(currSlotId).get(i).isValid()) {
							state = false;
						}
					}
					return state;
				} else {
					return false;
				}
			}else{
				if(AdPreloadManager.newBiddingRewardCache.containsKey(currSlotId) && AdPreloadManager.newBiddingRewardCache.get(currSlotId) != null && AdPreloadManager.newBiddingRewardCache.get(currSlotId).size() > 0){
					for (int i = AdPreloadManager.newBiddingRewardCache.get(currSlotId).size() - 1; i >= 0; i--)
					{
						if (AdPreloadManager.newBiddingRewardCache.get(currSlotId).get(i).isValid()) {
							state = false;
						}
					}
					return state;
				}else{
					return false ;
				}
			}

		}catch (Exception  e)
		{
		}
		return false ;
	}

	/**
	 * True as soon as one of the reward lists for the current, highest, other or bidding slot has
	 * entries, valid or not. Checks run in that order and stop at the first hit.
	 */
	private static boolean hasCachedAdAnySlot(long currSlotId)
	{
		try
		{
			long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
			long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
			long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
			if(AdPreloadManager.rewardCache.containsKey(currSlotId) && AdPreloadManager.rewardCache.get(currSlotId)!=null && AdPreloadManager.rewardCache.get(currSlotId).size() > 0)
			{
				//激励 有缓存
				return true;
			}else {
				if(AdPreloadManager.rewardCache.containsKey(highestSlotId) && AdPreloadManager.rewardCache.get(highestSlotId)!=null && AdPreloadManager.rewardCache.get(highestSlotId).size() > 0){
					return true;
				}else {
					if(AdPreloadManager.rewardCache.containsKey(otherAdSlotId) && AdPreloadManager.rewardCache.get(otherAdSlotId)!=null && AdPreloadManager.rewardCache.get(otherAdSlotId).size() > 0){
						return true;
					}else {
						if(AdPreloadManager.rewardCache.containsKey(biddingSlotId) && AdPreloadManager.rewardCache.get(biddingSlotId)!=null && AdPreloadManager.rewardCache.get(biddingSlotId).size() > 0){
							return true;
						}
					}
				}

			}
		}catch (Exception  e)
		{
		}
		return false ;
	}

	/**
	 * 获取当前激励视频广告位缓存的最大价格（各类广告类型）
	 */
	public static double getMaxRewardCpm(long slotId) {
		double maxCpm = -1;
		try
		{
			List<UnionRewardVideoAd> ads = new ArrayList<UnionRewardVideoAd>() ;
			long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
			long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
			long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
			// This is computed before any pruning below, so it also counts expired entries that
			// are about to be removed. That lets the method return -2 when ads existed but none
			// are valid. highestRewardCache is checked as a whole map, for any slot. A key mapped
			// to a null list throws here, which ends with -1.
			boolean haveCacheAD = (AdPreloadManager.rewardCache.containsKey(slotId) && AdPreloadManager.rewardCache.get(slotId).size() > 0)
					|| AdPreloadManager.highestRewardCache.size() > 0
					|| (AdPreloadManager.rewardCache.containsKey(biddingSlotId) && AdPreloadManager.rewardCache.get(biddingSlotId).size() > 0)
					|| (AdPreloadManager.rewardCache.containsKey(otherAdSlotId) && AdPreloadManager.rewardCache.get(otherAdSlotId).size() > 0)
					|| (AdPreloadManager.newBiddingRewardCache.containsKey(slotId) && AdPreloadManager.newBiddingRewardCache.get(slotId).size() >0)
					|| (AdPreloadManager.biddingRewardCache.containsKey(slotId) && AdPreloadManager.biddingRewardCache.get(slotId).size() > 0);
			//激励 有缓存
			if (AdCacheUtil.hasValidSlotAd(slotId))
			{
				UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.rewardCache.get(slotId).get(0);
				ads.add(unionRewardVideoAd);
			}
			if (AdCacheUtil.hasValidHighestSlotAd())
			{
				UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.highestRewardCache.get(highestSlotId).get(0);
				ads.add(unionRewardVideoAd);
			}
			if (AdCacheUtil.hasValidBiddingAd())
			{
				UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.rewardCache.get(biddingSlotId).get(0);
				ads.add(unionRewardVideoAd);
			}
			if (AdCacheUtil.hasValidOtherSlotAd())
			{
				UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.rewardCache.get(otherAdSlotId).get(0);
				ads.add(unionRewardVideoAd);
			}

			// pruneRewardBidding prunes both bidding caches and returns true if either still has a
			// valid ad. The head of each non-empty list is then added, and after pruning every
			// remaining entry is valid.
			if (AdCacheUtil.pruneRewardBidding(slotId)) {
				if (AdPreloadManager.newBiddingRewardCache.containsKey(slotId) && AdPreloadManager.newBiddingRewardCache.get(slotId).size() > 0) {
					UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.newBiddingRewardCache.get(slotId).get(0);
					ads.add(unionRewardVideoAd);
				}
				//有竞价广告
				if (AdPreloadManager.biddingRewardCache.containsKey(slotId) && AdPreloadManager.biddingRewardCache.get(slotId).size() > 0) {
					UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.biddingRewardCache.get(slotId).get(0);
					ads.add(unionRewardVideoAd);
				}
			}
			// Example: candidates at 5.0 and 12.0 return the cpm of whichever ComparatorSort
			// places first. With no candidates the result is -2 if haveCacheAD was true, otherwise
			// -1.
			if (ads.size() > 0){
				Collections.sort(ads, new ComparatorSort());
				maxCpm = Double.parseDouble(ads.get(0).getAdInfo().cpm);
			}else{
				//没有可用广告但有过期广告时返回-2
				if (haveCacheAD){
					maxCpm = -2;
				}
			}
		} catch (Exception e)
		{
		}
		return maxCpm;
	}

	/**
	 * 信息流竞价广告是否可用
	 */
	public static boolean hasValidDrawBiddingAd(long slotId) {
		// The backward prune over NativeAdStore.nativeFeedCache for the slot, returning whether a
		// valid entry remains.
		boolean exist = false ;
		try
		{
			if (NativeAdStore.nativeFeedCache.size() > 0 && NativeAdStore.nativeFeedCache.containsKey(slotId) && NativeAdStore.nativeFeedCache.get(slotId) != null && NativeAdStore.nativeFeedCache.get(slotId).size() > 0)
			{
				for (int i = NativeAdStore.nativeFeedCache.get(slotId).size() - 1; i >= 0; i--){
					if (NativeAdStore.nativeFeedCache.get(slotId).get(i).isValid()) {
						exist = true;
					}else{
						AdEventReporter.reportExpired(NativeAdStore.nativeFeedCache.get(slotId).get(i));
						NativeAdStore.nativeFeedCache.get(slotId).remove(i);
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}

	/**
	 * 插屏广告是否可用
	 */
	public static boolean hasValidInterstitialAd(long slotId) {
		// The backward prune over AdPreloadManager.interactionCache for the slot.
		boolean exist = false;
		try
		{
			if (AdPreloadManager.interactionCache.size() > 0 && AdPreloadManager.interactionCache.containsKey(slotId) && AdPreloadManager.interactionCache.get(slotId) != null && AdPreloadManager.interactionCache.get(slotId).size() > 0)
			{
				for (int i = AdPreloadManager.interactionCache.get(slotId).size() - 1; i >= 0; i--)
				{
					if (AdPreloadManager.interactionCache.get(slotId).get(i).isValid()) {
						exist = true;
					}else {
						AdEventReporter.reportExpired(AdPreloadManager.interactionCache.get(slotId).get(i));
						AdPreloadManager.interactionCache.get(slotId).remove(i);
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}

	//有无旧版竞价缓存
	private static boolean hasBiddingCacheAd(long slotId)
	{
		// A presence check with no pruning or validity test, used by findCpmInsertIndex to pick
		// the old-style bidding head.
		try
		{
			if (AdPreloadManager.biddingRewardCache.size() > 0 && AdPreloadManager.biddingRewardCache.containsKey(slotId) && AdPreloadManager.biddingRewardCache.get(slotId) != null && AdPreloadManager.biddingRewardCache.get(slotId).size() > 0)
			{
				return true;
			}
		}catch (Exception  e)
		{
		}
		return false ;
	}
	//有无新版竞价缓存
	private static boolean hasNewBiddingCacheAd(long slotId)
	{
		// The same presence check for the new-style bidding cache.
		try
		{
			if (AdPreloadManager.newBiddingRewardCache.size() > 0 && AdPreloadManager.newBiddingRewardCache.containsKey(slotId) && AdPreloadManager.newBiddingRewardCache.get(slotId) != null && AdPreloadManager.newBiddingRewardCache.get(slotId).size() > 0)
			{
				return true;
			}
		}catch (Exception  e)
		{
		}
		return false ;
	}


	/**
	 * 清理feed广告位竞价缓存
	 */
	public static void trimFeedBiddingCache(long slotId) {
		try
		{
			// Uses the feed-specific cap. The loop bound is the size read before the cap check,
			// and nothing is removed, so it stays correct.
			int  biddingCacheSize = AdTool.getAdTool().getAdxManager().getFeedBiddingCacheSize();
			int  size = AdPreloadManager.feedCache.get(slotId).size();
			if (biddingCacheSize <= 0)
			{
				//无缓存数限制
				return;
			}
			for (int i = 0; i < size; i++)
			{
				if (i < biddingCacheSize)
				{
					// Example: cap 1 and two entries give index 0 STATE_ACTIVE and index 1
					// STATE_EXPIRED.
					AdPreloadManager.feedCache.get(slotId).get(i).getAdInfo().state = STATE_ACTIVE ;
				}
				else
				{
					AdPreloadManager.feedCache.get(slotId).get(i).getAdInfo().state = STATE_EXPIRED ;
				}

			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * 获取draw与信息流广告位缓存的最大价格
	 */
	public static double getMaxDrawFeedCpm(long slotId) {
		// Starts at 0, not -1, so having no valid draw or feed ad returns 0. There is no try
		// block, so a non-numeric cpm throws NumberFormatException to the caller.
		double maxCpm = 0;
		// hasValidSplashCachedAd prunes drawCache first, so the head read next has passed the
		// validity check.
		if (hasValidSplashCachedAd(slotId) && AdPreloadManager.drawCache.size() > 0 && AdPreloadManager.drawCache.containsKey(slotId) && AdPreloadManager.drawCache.get(slotId) != null && AdPreloadManager.drawCache.get(slotId).size() > 0
				&& AdPreloadManager.drawCache.get(slotId).get(0).getAdInfo() != null)
		{
			maxCpm = Double.parseDouble(AdPreloadManager.drawCache.get(slotId).get(0).getAdInfo().cpm);
		}
		// The feed head replaces the draw price only when it is strictly higher. Example: draw 3.5
		// and feed 4.0 give 4.0; both at 4.0 give 4.0 from draw.
		if(hasValidFeedAd(slotId) && AdPreloadManager.feedCache.size() > 0 && AdPreloadManager.feedCache.containsKey(slotId) && AdPreloadManager.feedCache.get(slotId) != null && AdPreloadManager.feedCache.get(slotId).size() > 0
				&& AdPreloadManager.feedCache.get(slotId).get(0).getAdInfo() != null)
		{
			String cpm = AdPreloadManager.feedCache.get(slotId).get(0).getAdInfo().cpm;
			if (Double.parseDouble(cpm) > maxCpm){
				maxCpm = Double.parseDouble(cpm) ;
			}
		}
		return maxCpm;
	}

	/**
	 * 获取当前全屏视频广告位所有可用广告中的最高CPM对应的 AdInfo
	 */
	private static AdInfo getBestFullScreenAdInfo(long currSlotId) {
		// Same prune-then-read pattern as getMaxFullScreenCpm, but it returns the winning AdInfo
		// instead of its parsed cpm. It returns null when neither cache has a valid ad.
		List<UnionFullScreenVideoAd> ads = new ArrayList<UnionFullScreenVideoAd>();
		try
		{
			//如果有0或多个广告快按照cpm排序，0就不执行就可以了
			if(AdCacheUtil.hasValidFullScreenAd(currSlotId))
			{
				ads.add(AdPreloadManager.fullScreenCache.get(currSlotId).get(0));
			}
			if(AdCacheUtil.hasValidFullScreenBiddingAd(currSlotId))
			{
				ads.add(AdPreloadManager.newBiddingFullScreenCache.get(currSlotId).get(0));
			}
			if (ads.size() > 0) {
				Collections.sort(ads, new ComparatorSort());
				return ads.get(0).getAdInfo();
			}
		}catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * 获取当前插屏广告位缓存的最大价格
	 */
	public static double getMaxInteractionCpm(long slotId) {
		double maxCpm = -1;
		try
		{
			// When the high-cpm switch for this ad type is off, -1 is returned before any cache is
			// touched.
			boolean getHighCpmInsert  = AdTool.getAdTool().getAdxManager().isGetHighCpmInsert();
			if (!getHighCpmInsert){
				return -1 ;
			}
			List<UnionInteractionAd> ads = new ArrayList<UnionInteractionAd>() ;
			boolean hasValidInterstitial = false ;
			boolean hasValidInteraction = false ;
			// Records whether this call removed any expired ad. A call that finds nothing valid
			// but did remove something returns -2 instead of -1.
			boolean expiredAd = false ;
			if(AdPreloadManager.interstitialCache.size()>0 && AdPreloadManager.interstitialCache.containsKey(slotId) && AdPreloadManager.interstitialCache.get(slotId)!=null && AdPreloadManager.interstitialCache.get(slotId).size()>0)
			{

				// An inline backward prune of interstitialCache. hasValidInterstitial ends true when at least
				// one entry survives.
				for (int i = AdPreloadManager.interstitialCache.get(slotId).size()-1;i >= 0;i--){
					if (AdPreloadManager.interstitialCache.get(slotId).get(i).isValid()) {
						hasValidInterstitial = true ;
					}else{
						AdEventReporter.reportExpired(AdPreloadManager.interstitialCache.get(slotId).get(i));
						AdPreloadManager.interstitialCache.get(slotId).remove(i);
						expiredAd = true ;
					}
				}
			}
			if (hasValidInterstitial)
			{
				ads.add(AdPreloadManager.interstitialCache.get(slotId).get(0)) ;
			}
			if (AdPreloadManager.interactionCache.size()>0 && AdPreloadManager.interactionCache.containsKey(slotId) && AdPreloadManager.interactionCache.get(slotId)!=null && AdPreloadManager.interactionCache.get(slotId).size()>0)
			{
				// The same inline prune for interactionCache. A second call right after this one
				// would return -1 rather than -2, because the expired ads are already gone.
				for (int i = AdPreloadManager.interactionCache.get(slotId).size()-1;i >= 0;i--){
					if (AdPreloadManager.interactionCache.get(slotId).get(i).isValid()) {
						hasValidInteraction = true ;
					}else {
						AdEventReporter.reportExpired(AdPreloadManager.interactionCache.get(slotId).get(i));
						AdPreloadManager.interactionCache.get(slotId).remove(i);
						expiredAd = true ;
					}
				}
			}
			if(hasValidInteraction)
			{
				ads.add(AdPreloadManager.interactionCache.get(slotId).get(0)) ;
			}
			if (ads.size() > 0){
				Collections.sort(ads, new ComparatorSort());
				maxCpm = Double.parseDouble(ads.get(0).getAdInfo().cpm);
			}else if (expiredAd){
				//没有缓存，但是有过期广告。
				maxCpm = -2 ;
			}
		} catch (Exception e)
		{
		}
		return maxCpm;
	}

	/**
	 * 横幅是否可用
	 */
	public static boolean hasValidBannerAd(long slotId) {
		// The backward prune over NativeAdStore.nativeBannerCache for the slot.
		boolean exist = false ;
		try
		{
			if (NativeAdStore.nativeBannerCache.size() > 0
					&& NativeAdStore.nativeBannerCache.containsKey(slotId)
					&& NativeAdStore.nativeBannerCache.get(slotId) != null
					&& NativeAdStore.nativeBannerCache.get(slotId).size() > 0) {
				for (int i = NativeAdStore.nativeBannerCache.get(slotId).size() - 1; i >= 0; i--)
				{
					if (NativeAdStore.nativeBannerCache.get(slotId).get(i).isValid())
					{
						exist = true;
					}else {
						AdEventReporter.reportExpired(NativeAdStore.nativeBannerCache.get(slotId).get(i));
						NativeAdStore.nativeBannerCache.get(slotId).remove(i);
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}


	/**
	 * 清理横幅广告位竞价缓存
	 */
	public static void trimBannerBiddingCache(long slotId) {
		try
		{
			// Uses the banner-specific cap. A missing slot list throws at the size lookup and is
			// caught.
			int  biddingCacheSize = AdTool.getAdTool().getAdxManager().getBannerBiddingCacheSize();
			int  size = NativeAdStore.nativeBannerCache.get(slotId).size();
			if (biddingCacheSize <= 0)
			{
				//无缓存数限制
				return;
			}
			for (int i = 0; i < size; i++){
				// Example: cap 3 and five entries give indexes 0 to 2 STATE_ACTIVE and indexes 3
				// and 4 STATE_EXPIRED.
				if (i < biddingCacheSize){
					NativeAdStore.nativeBannerCache.get(slotId).get(i).getAdInfo().state = STATE_ACTIVE ;
				}
				else
				{
					NativeAdStore.nativeBannerCache.get(slotId).get(i).getAdInfo().state = STATE_EXPIRED ;
				}
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * The backward prune over AdPreloadManager.interstitialCache for the slot.
	 */
	public static boolean hasValidSplashAd(long slotId) {
		boolean exist = false ;
		try
		{
			if (AdPreloadManager.interstitialCache.size() > 0 && AdPreloadManager.interstitialCache.containsKey(slotId) && AdPreloadManager.interstitialCache.get(slotId) != null && AdPreloadManager.interstitialCache.get(slotId).size() > 0
			)
			{
				for (int i = AdPreloadManager.interstitialCache.get(slotId).size() - 1; i >= 0; i--){
					if (AdPreloadManager.interstitialCache.get(slotId).get(i).isValid()){
						exist = true;
					}else{
						AdEventReporter.reportExpired(AdPreloadManager.interstitialCache.get(slotId).get(i));
						AdPreloadManager.interstitialCache.get(slotId).remove(i);
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}

	/**
	 * 其他广告位缓存是否有可用广告
	 */
	public static boolean pruneOtherSlotAds()
	{
		// The slot id only gates the method. The list pruned is otherSlotCache, a plain list that
		// is not keyed by slot.
		boolean state = false  ;
		try
		{
			long otherAdSlotId =AdTool.getAdTool().getAdxManager().getOtherAdSlotId() ;
			if(otherAdSlotId<0)
			{
				return false;
			}
			if(AdPreloadManager.otherSlotCache.size()>0)
			{
				// The head is saved before pruning so it can be passed to reportExpiredFirst if
				// every entry is removed.
				UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.otherSlotCache.get(0);
				for(int i = AdPreloadManager.otherSlotCache.size()-1;i >= 0;i--)
				{
					if(AdPreloadManager.otherSlotCache.get(i).isValid())
					{
						state = true  ;
					}else{
						AdEventReporter.reportExpired(AdPreloadManager.otherSlotCache.get(i));
						AdPreloadManager.otherSlotCache.remove(i);
					}
				}
				if (!state)
				{
					AdEventReporter.reportExpiredFirst(unionRewardVideoAd);
				}
			}
		}catch (Exception e)
		{
		}
		return state ;
	}

	/**
	 * The backward prune over feedCache for the slot. getMaxDrawFeedCpm relies on it before
	 * reading element 0.
	 */
	public static boolean hasValidFeedAd(long slotId)
	{
		boolean exist = false ;
		try {
			if (AdPreloadManager.feedCache.size() > 0 && AdPreloadManager.feedCache.containsKey(slotId) && AdPreloadManager.feedCache.get(slotId) != null && AdPreloadManager.feedCache.get(slotId).size() > 0) {
				for (int i = AdPreloadManager.feedCache.get(slotId).size() - 1; i >= 0; i--) {
					if (AdPreloadManager.feedCache.get(slotId).get(i).isValid()) {
						exist = true;
					} else {
						AdEventReporter.reportExpired(AdPreloadManager.feedCache.get(slotId).get(i));
						AdPreloadManager.feedCache.get(slotId).remove(i);
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}

	/**
	 * 检查竞价坑位的全屏广告缓存是否有效
	 */
	public static boolean pruneBiddingSlotFullScreen() {
		boolean state = false ;
		// This lookup is outside the try block, so an exception from the ADX manager reaches the
		// caller.
		long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId() ;
		if(slotId<0)
		{
			return state ;
		}
		try
		{
			// Prunes the fullScreenCache entries stored under the bidding slot id, not under a
			// caller-supplied slot.
			if (AdPreloadManager.fullScreenCache.size() > 0 && AdPreloadManager.fullScreenCache.containsKey(slotId) && AdPreloadManager.fullScreenCache.get(slotId) != null && AdPreloadManager.fullScreenCache.get(slotId).size() > 0) {
				for (int i = AdPreloadManager.fullScreenCache.get(slotId).size() - 1; i >= 0; i--){
					if (AdPreloadManager.fullScreenCache.get(slotId).get(i).isValid()) {
						state = true;
					} else {
						AdEventReporter.reportExpired(AdPreloadManager.fullScreenCache.get(slotId).get(i));
						AdPreloadManager.fullScreenCache.get(slotId).remove(i);
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return state ;
	}

	/**
	 * 开屏是否有缓存
	 */
	public static boolean hasValidDrawAd(long slotId){
		// The backward prune over AdPreloadManager.splashCache for the slot.
		boolean exist = false ;
		try {
			if (AdPreloadManager.splashCache.size() > 0 && AdPreloadManager.splashCache.containsKey(slotId) && AdPreloadManager.splashCache.get(slotId) != null && AdPreloadManager.splashCache.get(slotId).size() > 0) {
				for (int i = AdPreloadManager.splashCache.get(slotId).size() - 1; i >= 0; i--) {
					if (AdPreloadManager.splashCache.get(slotId).get(i).isValid())
					{
						exist = true;
					}else {
						AdEventReporter.reportExpired(AdPreloadManager.splashCache.get(slotId).get(i));
						AdPreloadManager.splashCache.get(slotId).remove(i) ;
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}

	/**
	 * 清理当前广告位及相关坑位中过期的激励视频、竞价与全屏视频缓存
	 */
	public static void pruneExpiredAds(UnionAdSlot slot) {
		try
		{
			// The current slot plus the other, bidding and highest slot ids. They are added even
			// when negative or duplicated. A negative id only matters if such a key exists, and a
			// repeated id finds nothing left to remove.
			List<Long> rewardSlotIds = new ArrayList<Long>() ;
			rewardSlotIds.add(slot.getSlotId());
			long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
			long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
			long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
			rewardSlotIds.add(otherAdSlotId);
			rewardSlotIds.add(biddingSlotId);
			rewardSlotIds.add(highestSlotId);
			for (int i = 0; i < rewardSlotIds.size(); i++)
			{
				// Only expired entries are removed and reported. reportExpiredFirst is never sent
				// here, unlike the single-slot checks.
				if (AdPreloadManager.rewardCache.size() > 0 && AdPreloadManager.rewardCache.containsKey(rewardSlotIds.get(i)) && AdPreloadManager.rewardCache.get(rewardSlotIds.get(i)) != null && AdPreloadManager.rewardCache.get(rewardSlotIds.get(i)).size() > 0)
				{
					for (int j = AdPreloadManager.rewardCache.get(rewardSlotIds.get(i)).size() - 1; j >= 0; j--)
					{
						if (!AdPreloadManager.rewardCache.get(rewardSlotIds.get(i)).get(j).isValid())
						{
							AdEventReporter.reportExpired(AdPreloadManager.rewardCache.get(rewardSlotIds.get(i)).get(j));
							AdPreloadManager.rewardCache.get(rewardSlotIds.get(i)).remove(j);
						}
					}
				}
			}
			// The old-style and new-style bidding reward caches are pruned only for the current
			// slot.
			if (AdPreloadManager.biddingRewardCache.size() > 0 && AdPreloadManager.biddingRewardCache.containsKey(slot.getSlotId()) && AdPreloadManager.biddingRewardCache.get(slot.getSlotId()) != null && AdPreloadManager.biddingRewardCache.get(slot.getSlotId()).size() > 0)
			{
				for (int i = AdPreloadManager.biddingRewardCache.get(slot.getSlotId()).size() - 1; i >= 0; i--)
				{
					if (!AdPreloadManager.biddingRewardCache.get(slot.getSlotId()).get(i).isValid())
					{
						AdEventReporter.reportExpired(AdPreloadManager.biddingRewardCache.get(slot.getSlotId()).get(i));
						AdPreloadManager.biddingRewardCache.get(slot.getSlotId()).remove(i);
					}
				}
			}
			if (AdPreloadManager.newBiddingRewardCache.size() > 0 && AdPreloadManager.newBiddingRewardCache.containsKey(slot.getSlotId()) && AdPreloadManager.newBiddingRewardCache.get(slot.getSlotId()) != null && AdPreloadManager.newBiddingRewardCache.get(slot.getSlotId()).size() > 0)
			{
				for (int i = AdPreloadManager.newBiddingRewardCache.get(slot.getSlotId()).size() - 1; i >= 0; i--)
				{
					if (!AdPreloadManager.newBiddingRewardCache.get(slot.getSlotId()).get(i).isValid())
					{
						AdEventReporter.reportExpired(AdPreloadManager.newBiddingRewardCache.get(slot.getSlotId()).get(i));
						AdPreloadManager.newBiddingRewardCache.get(slot.getSlotId()).remove(i);
					}
				}
			}
			// Full-screen pruning covers the current slot plus whichever bidding slot ids are
			// positive. Both newBiddingFullScreenCache and fullScreenCache are pruned for each id.
			List<Long> fullScreenSlotIds = new ArrayList<Long>() ;
			fullScreenSlotIds.add(slot.getSlotId());
			long fullBiddingSlotId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
			if (fullBiddingSlotId > 0)
			{
				fullScreenSlotIds.add(fullBiddingSlotId);
			}
			long feedBiddingSlotId = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
			if (feedBiddingSlotId > 0)
			{
				fullScreenSlotIds.add(feedBiddingSlotId);
			}
			long drawBiddingSlotId = AdTool.getAdTool().getAdxManager().getDrawBiddingSlotId();
			if (drawBiddingSlotId > 0)
			{
				fullScreenSlotIds.add(drawBiddingSlotId);
			}
			long splashBiddingSlotId = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();
			if (splashBiddingSlotId > 0)
			{
				fullScreenSlotIds.add(splashBiddingSlotId);
			}
			for (int i = 0; i < fullScreenSlotIds.size(); i++)
			{
				if (AdPreloadManager.newBiddingFullScreenCache.size() > 0 && AdPreloadManager.newBiddingFullScreenCache.containsKey(fullScreenSlotIds.get(i)) && AdPreloadManager.newBiddingFullScreenCache.get(fullScreenSlotIds.get(i)) != null && AdPreloadManager.newBiddingFullScreenCache.get(fullScreenSlotIds.get(i)).size() > 0)
				{
					for (int j = AdPreloadManager.newBiddingFullScreenCache.get(fullScreenSlotIds.get(i)).size() - 1; j >= 0; j--)
					{
						if (!AdPreloadManager.newBiddingFullScreenCache.get(fullScreenSlotIds.get(i)).get(j).isValid())
						{
							AdEventReporter.reportExpired(AdPreloadManager.newBiddingFullScreenCache.get(fullScreenSlotIds.get(i)).get(j));
							AdPreloadManager.newBiddingFullScreenCache.get(fullScreenSlotIds.get(i)).remove(j);
						}
					}
				}
				if (AdPreloadManager.fullScreenCache.size() > 0 && AdPreloadManager.fullScreenCache.containsKey(fullScreenSlotIds.get(i)) && AdPreloadManager.fullScreenCache.get(fullScreenSlotIds.get(i)) != null && AdPreloadManager.fullScreenCache.get(fullScreenSlotIds.get(i)).size() > 0)
				{
					for (int j = AdPreloadManager.fullScreenCache.get(fullScreenSlotIds.get(i)).size() - 1; j >= 0; j--)
					{
						if (!AdPreloadManager.fullScreenCache.get(fullScreenSlotIds.get(i)).get(j).isValid())
						{
							AdEventReporter.reportExpired(AdPreloadManager.fullScreenCache.get(fullScreenSlotIds.get(i)).get(j));
							AdPreloadManager.fullScreenCache.get(fullScreenSlotIds.get(i)).remove(j);
						}
					}
				}
			}
		} catch (Exception e)
		{
			// An exception ends the method early. Removals already made stay in place, and the
			// later steps are skipped.
		}
	}

	/**
	 * 是否有其他广告位可用广告
	 */
	public static boolean hasValidOtherSlotAd() {
		boolean exist = false;
		try
		{
			// A negative id means the other slot is not set up, so the method returns false
			// without changing any cache.
			long slotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
			if (slotId < 0)
			{
				return false;
			}
			if (AdPreloadManager.rewardCache.size() > 0 && AdPreloadManager.rewardCache.containsKey(slotId) && AdPreloadManager.rewardCache.get(slotId) != null && AdPreloadManager.rewardCache.get(slotId).size() > 0)
			{
				// The head is saved before pruning for reportExpiredFirst, exactly as in
				// hasValidBiddingAd but under the other slot id.
				UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.rewardCache.get(slotId).get(0);
				for (int i = AdPreloadManager.rewardCache.get(slotId).size() - 1; i >= 0; i--)
				{
					if (AdPreloadManager.rewardCache.get(slotId).get(i).isValid()) {
						exist = true;
					} else {
						AdEventReporter.reportExpired(AdPreloadManager.rewardCache.get(slotId).get(i));
						AdPreloadManager.rewardCache.get(slotId).remove(i);
					}
				}
				if (!exist)
				{
					AdEventReporter.reportExpiredFirst(unionRewardVideoAd);
				}
			}
		}catch (Exception  e)
		{
		}
		return exist;
	}

	/**
	 * 清理过期的竞价激励视频缓存（旧版与新版），返回是否还有可用广告
	 */
	public static boolean pruneRewardBidding(long slotId) {
		// Prunes the old-style and then the new-style bidding cache. It returns true when either
		// one keeps a valid entry, so one valid list is enough.
		boolean exist = false ;
		try
		{
			if (AdPreloadManager.biddingRewardCache.size() > 0 && AdPreloadManager.biddingRewardCache.containsKey(slotId) && AdPreloadManager.biddingRewardCache.get(slotId) != null && AdPreloadManager.biddingRewardCache.get(slotId).size() > 0)
			{
				for (int i = AdPreloadManager.biddingRewardCache.get(slotId).size() - 1; i >= 0; i--)
				{
					if (AdPreloadManager.biddingRewardCache.get(slotId).get(i).isValid()) {
						exist = true;
					} else {
						AdEventReporter.reportExpired(AdPreloadManager.biddingRewardCache.get(slotId).get(i));
						AdPreloadManager.biddingRewardCache.get(slotId).remove(i);
					}
				}
			}
			if (AdPreloadManager.newBiddingRewardCache.size() > 0 && AdPreloadManager.newBiddingRewardCache.containsKey(slotId) && AdPreloadManager.newBiddingRewardCache.get(slotId) != null && AdPreloadManager.newBiddingRewardCache.get(slotId).size() > 0)
			{
				for (int i = AdPreloadManager.newBiddingRewardCache.get(slotId).size() - 1; i >= 0; i--)
				{
					if (AdPreloadManager.newBiddingRewardCache.get(slotId).get(i).isValid()) {
						exist = true;
					} else {
						AdEventReporter.reportExpired(AdPreloadManager.newBiddingRewardCache.get(slotId).get(i));
						AdPreloadManager.newBiddingRewardCache.get(slotId).remove(i);
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}

	//判断是否是高端用户
	public static boolean updateHUser(String cpm)
	{
		// A negative highest slot id returns false before the flag is read or written.
		long slotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
		if (slotId < 0)
		{
			return false;
		}
		long hmpc  = AdTool.getAdTool().getAdxManager().getHmpc();
		// The flag is only ever set to true here, never cleared, so once set it persists across
		// calls. Example: hmpc 50 and cpm "62.3" store true. A null or non-numeric cpm throws to
		// the caller, since there is no try block.
		if (Double.parseDouble(cpm) >= hmpc)
		{
			SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putBoolean("isHUser",true);
		}
		// AdPreloadManager.hUser is refreshed from the stored flag on every call, even when this
		// call did not set it.
		AdPreloadManager.hUser = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getBoolean("isHUser",false) ;
		if (!AdPreloadManager.hUser)
		{
			return false;
		}
		// The user counts only while the highest slot's reward and full-screen caches each hold at
		// most one entry; more than one in either returns false.
		if (AdPreloadManager.highestRewardCache.containsKey(slotId) && AdPreloadManager.highestRewardCache.get(slotId) != null && AdPreloadManager.highestRewardCache.get(slotId).size() > 1)
		{
			return false;
		}
		if (AdPreloadManager.highestFullScreenCache.containsKey(slotId)&&AdPreloadManager.highestFullScreenCache.get(slotId)!= null &&AdPreloadManager.highestFullScreenCache.get(slotId).size()>1)
		{
			return false ;
		}
		return true ;
	}

	/**
	 * 获取缓存cpm在价格列表中的插入下标
	 */
	public static int findCpmInsertIndex(long slotId, List<AdSetting.Data.As.Wf.So> soList) {
		// Defaults to the end of the list. A null soList throws here, outside the try block.
		int index = soList.size();
		try {
			if (AdPreloadManager.highestRewardCache.size() > 0 &&
					AdPreloadManager.highestRewardCache.containsKey(slotId) &&
					AdPreloadManager.highestRewardCache.get(slotId) != null &&
					AdPreloadManager.highestRewardCache.get(slotId).size() > 0) {
				// The base price is the head of highestRewardCache for this slot, read without a
				// validity check.
				double cacheCpm = Double.parseDouble(AdPreloadManager.highestRewardCache.get(slotId).get(0).getCpm());
				//获取竞价缓存cpm
				try {
					boolean biddingJD = AdTool.getAdTool().getAdxManager().isBiddingJD();
					double biddingCpm = 0;
					// The bidding price can raise the base price only when isBiddingJD is on and
					// hasNewBiddingAd sees entries. The old-style cache takes priority over the
					// new-style one. A failure here is caught and leaves the base price unchanged.
					if (biddingJD && hasNewBiddingAd(slotId)) {
						UnionRewardVideoAd ad = null;
						//有旧版竞价缓存
						if (hasBiddingCacheAd(slotId)) {
							ad = AdPreloadManager.biddingRewardCache.get(slotId).get(0);
							biddingCpm = Double.parseDouble(ad.getCpm());
						}
						//有新版竞价缓存
						else if (hasNewBiddingCacheAd(slotId)) {
							ad = AdPreloadManager.newBiddingRewardCache.get(slotId).get(0);
							biddingCpm = Double.parseDouble(ad.getCpm());
						}
					}
					if (biddingCpm > cacheCpm) {
						cacheCpm = biddingCpm;
					}
				} catch (Exception e) {
				}
				// Picks the first position whose price is less than or equal to the cache price.
				// Example: prices [30, 20, 10] with cache price 20 give 1; with cache price 5 they
				// give 3, the list size.
				for (int i = 0; i < soList.size(); i++) {
					double currPrice = Double.parseDouble(soList.get(i).getCpm());
					if (currPrice <= cacheCpm) {
						index = i;
						break;
					}
				}
			} else if (AdPreloadManager.highestFullScreenCache.size() > 0 &&
					AdPreloadManager.highestFullScreenCache.containsKey(slotId) &&
					AdPreloadManager.highestFullScreenCache.get(slotId) != null &&
					AdPreloadManager.highestFullScreenCache.get(slotId).size() > 0) {
				for (int i = 0; i < soList.size(); i++) {
					double currCpm = Double.parseDouble(soList.get(i).getCpm());
					// The compared price is read from the head of highestFullScreenCache for this
					// slot, the list checked above, on every iteration.
					double cacheCpm = Double.parseDouble(AdPreloadManager.highestFullScreenCache.get(slotId).get(0).getCpm());
					if (currCpm <= cacheCpm) {
						index = i;
						break;
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return index;
	}

	/**
	 * The backward prune over highestRewardCache under the configured highest slot id. A negative
	 * id returns false.
	 */
	public static boolean hasValidHighestSlotAd()
	{
		boolean exist = false ;
		try
		{
			long slotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
			if (slotId < 0){
				return false;
			}
			if (AdPreloadManager.highestRewardCache.size() > 0 && AdPreloadManager.highestRewardCache.containsKey(slotId) && AdPreloadManager.highestRewardCache.get(slotId) != null && AdPreloadManager.highestRewardCache.get(slotId).size() > 0){
				UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.highestRewardCache.get(slotId).get(0);
				for (int i = AdPreloadManager.highestRewardCache.get(slotId).size() - 1; i >= 0; i--)
				{
					if (AdPreloadManager.highestRewardCache.get(slotId).get(i).isValid()){
						exist = true;
					}else{
						AdEventReporter.reportExpired(AdPreloadManager.highestRewardCache.get(slotId).get(i));
						AdPreloadManager.highestRewardCache.get(slotId).remove(i);
					}
				}
				if (!exist){
					AdEventReporter.reportExpiredFirst(unionRewardVideoAd) ;
				}

			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}

	/**
	 * The backward prune over rewardCache for a given slot, with a reportExpiredFirst call when
	 * every entry was removed.
	 */
	public static boolean hasValidSlotAd(long slotId)
	{
		boolean exist = false ;
		try
		{
			if (AdPreloadManager.rewardCache.size() > 0 && AdPreloadManager.rewardCache.containsKey(slotId) && AdPreloadManager.rewardCache.get(slotId) != null && AdPreloadManager.rewardCache.get(slotId).size() > 0)
			{
				UnionRewardVideoAd unionRewardVideoAd = AdPreloadManager.rewardCache.get(slotId).get(0);
				for (int i = AdPreloadManager.rewardCache.get(slotId).size() - 1; i >= 0; i--)
				{
					if (AdPreloadManager.rewardCache.get(slotId).get(i).isValid()){
						exist = true;
					}else{
						AdEventReporter.reportExpired(AdPreloadManager.rewardCache.get(slotId).get(i));
						AdPreloadManager.rewardCache.get(slotId).remove(i);
					}
				}
				if (!exist)
				{
					AdEventReporter.reportExpiredFirst(unionRewardVideoAd);
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}

	/**
	 * The backward prune over bannerCache under the slot's id. A null slot throws a
	 * NullPointerException, which is caught and returns false.
	 */
	public static boolean hasValidAdForSlot(UnionAdSlot slot) {
		boolean exist = false ;
		try
		{
			if (AdPreloadManager.bannerCache.size() > 0 && AdPreloadManager.bannerCache.containsKey(slot.getSlotId()) && AdPreloadManager.bannerCache.get(slot.getSlotId()) != null && AdPreloadManager.bannerCache.get(slot.getSlotId()).size() > 0)
			{
				for (int i = AdPreloadManager.bannerCache.get(slot.getSlotId()).size() - 1; i >= 0; i--)
				{
					if (AdPreloadManager.bannerCache.get(slot.getSlotId()).get(i).isValid()){
						exist = true;
					}else{
						AdEventReporter.reportExpired(AdPreloadManager.bannerCache.get(slot.getSlotId()).get(i));
						AdPreloadManager.bannerCache.get(slot.getSlotId()).remove(i);
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}
	/**
	 * 是否有指定广告类型的缓存广告
	 */
	public static boolean hasValidAdOfType(String adType)
	{
		// Scans every reward slot's list without pruning or checking validity. True when any entry
		// has the given adType and wfIsBf is true for that entry's slotId. The scan continues
		// after a match, and a null adType throws on the first entry and returns false.
		boolean  exist = false ;
		try
		{
			if (AdPreloadManager.rewardCache.size() > 0)
			{
				Iterator<Map.Entry<Long, List<UnionRewardVideoAd>>> iterator =AdPreloadManager.rewardCache.entrySet().iterator();
				while (iterator.hasNext())
				{
					Map.Entry<Long, List<UnionRewardVideoAd>> next = iterator.next();
					if (next.getValue() != null && next.getValue().size() > 0)
					{
						for (int i = 0; i < next.getValue().size(); i++) {
							if (adType.equals(next.getValue().get(i).getAdInfo().adType)) {
								if(AdTool.getAdTool().getAdxManager().wfIsBf(next.getValue().get(i).getAdInfo().slotId))
								{
									exist = true ;
								}
							}
						}
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}

	/**
	 * 检查竞价坑位全屏缓存是否有广告
	 */
	public static boolean hasValidFullScreenBiddingAd(long slotId)  {
		// The backward prune over newBiddingFullScreenCache for the slot. getMaxFullScreenCpm and
		// getBestFullScreenAdInfo use it before reading element 0.
		boolean exist = false ;
		try
		{
			if (AdPreloadManager.newBiddingFullScreenCache.size() > 0 && AdPreloadManager.newBiddingFullScreenCache.containsKey(slotId) && AdPreloadManager.newBiddingFullScreenCache.get(slotId) != null && AdPreloadManager.newBiddingFullScreenCache.get(slotId).size() > 0) {

				for (int i = AdPreloadManager.newBiddingFullScreenCache.get(slotId).size() - 1; i >= 0; i--){
					if (AdPreloadManager.newBiddingFullScreenCache.get(slotId).get(i).isValid()) {
						exist = true;
					} else {
						AdEventReporter.reportExpired(AdPreloadManager.newBiddingFullScreenCache.get(slotId).get(i));
						AdPreloadManager.newBiddingFullScreenCache.get(slotId).remove(i);
					}
				}
			}
		}catch (Exception  e)
		{
		}
		return exist ;
	}


	/**
	 * 获取当前广告位缓存的最大价格（先全屏视频，再激励视频）
	 */
	public static double getHighestCpm(long slotId) {
		double maxCpm = -1;
		try
		{
			// When the high-cpm switch for reward ads is off, -1 is returned and no cache is
			// pruned.
			boolean highCpmReward = AdTool.getAdTool().getAdxManager().isGetHighCpmReward();
			if (!highCpmReward)
			{
				return -1 ;
			}
			// Full screen is tried first, and reward is used only when that result is negative.
			// Example: full-screen 3.0 and reward 10.0 return 3.0; no full-screen ad and only
			// expired reward ads return -2.
			maxCpm = getMaxFullScreenCpm(slotId);
			if (maxCpm < 0){
				maxCpm = getMaxRewardCpm(slotId);
			}
		}catch (Exception  e)
		{
		}
		return maxCpm ;
	}


	/**
	 * 清理激励视频广告位竞价缓存
	 */
	public static void trimBiddingCache(long slotId) {
		try
		{
			int biddingCacheSize = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
			// Read before the cap check, so a missing slot throws here, is caught, and nothing
			// changes.
			int  size = AdPreloadManager.biddingRewardCache.get(slotId).size();

			if (biddingCacheSize <= 0)
			{
				//无缓存数限制
				return;
			}
			for (int i = 0 ; i < AdPreloadManager.biddingRewardCache.get(slotId).size(); i++)
			{
				if (i < biddingCacheSize){
					// Only entries still PENDING emit ad_bid_time_win before they become ACTIVE.
					// Entries already ACTIVE do not report again on a later trim, so each entry
					// reports at most once per PENDING-to-ACTIVE change.
					if (AdPreloadManager.biddingRewardCache.get(slotId).get(i).getAdInfo().state == STATE_PENDING){
						// 上报bid_time_win
						AdInfo adInfo = AdPreloadManager.biddingRewardCache.get(slotId).get(i).getAdInfo();
						// This inner try keeps a reporting failure from skipping the state update
						// on the next lines.
						try
						{
							ReportHandler.onEvent("ad_bid_time_win", AdEventReporter.buildBidWinParams(adInfo));
						}catch (Exception  e)
						{
						}
					}
					AdPreloadManager.biddingRewardCache.get(slotId).get(i).getAdInfo().state = STATE_ACTIVE ;
				}
				else
				{
					// Entries past the cap become EXPIRED even if they were PENDING, and no win
					// event is sent for them.
					AdPreloadManager.biddingRewardCache.get(slotId).get(i).getAdInfo().state = STATE_EXPIRED ;
				}
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * 清理插屏广告位竞价缓存
	 */
	public static void trimInterBiddingCache(long slotId) {
		try
		{
			// Uses the interstitial-specific cap over interactionCache. A missing slot list throws
			// at the size lookup and is caught.
			int interBiddingCacheSize = AdTool.getAdTool().getAdxManager().getInterBiddingCacheSize();
			int  size = AdPreloadManager.interactionCache.get(slotId).size();
			if (interBiddingCacheSize <= 0)
			{
				//无缓存数限制
				return;
			}
			for (int i = 0; i < size; i++)
			{
				// Example: cap 2 and three entries give indexes 0 and 1 STATE_ACTIVE and index 2
				// STATE_EXPIRED.
				if (i < interBiddingCacheSize)
				{
					AdPreloadManager.interactionCache.get(slotId).get(i).getAdInfo().state = STATE_ACTIVE ;
				}
				else
				{
					AdPreloadManager.interactionCache.get(slotId).get(i).getAdInfo().state = STATE_EXPIRED ;
				}
			}
		} catch (Exception e)
		{
		}
	}


	/**
	 * 记录激励视频的CPM
	 */
	public static void recordCpm(String cpm)
	{
		try
		{
			// The counter is increased after the showCount check, so it counts only recorded
			// calls.
			int showCount = AdTool.getAdTool().getAdxManager().getShowCount();
			if (showCount <= 0){
				return;
			}
			AdPreloadManager.callCount += 1;

			// Until the counter passes showCount, prices are only appended. Example: showCount 3
			// appends on calls 1 to 3.
			if (AdPreloadManager.callCount <= showCount) {
				AdPreloadManager.cpmHistory.add(Double.parseDouble(cpm));
				return  ;
			}

			// remove the first element and add the new one
			AdPreloadManager.cpmHistory.remove(0);
			AdPreloadManager.cpmHistory.add(Double.parseDouble(cpm));
		} catch (Exception e)
		{
		}
	}

}
