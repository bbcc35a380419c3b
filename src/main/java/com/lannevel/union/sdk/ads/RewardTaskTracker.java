/*
 * Tracks one reward task attached to a native unified ad: the constructor classifies the task from
 * the ad's extra info into an action code and label and fixes the minimum view time. For browse
 * tasks (action 3), startTimer posts a main-thread timer that completes the task, or only sets
 * deferredComplete, once that time elapses. completeTask and reportNotCompleted send JSON to the
 * optional TaskRewardListener. Package-private fields such as rewardTextView, elapsedMs and
 * timeoutCompletesTask are set by callers in the package, and updateRewardText builds the prompt
 * shown in rewardTextView.
 */
package com.lannevel.union.sdk.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.Map;

import org.json.JSONObject;

final class RewardTaskTracker {
    final NativeUnifiedADData adData;
    final UnionAdSlot adSlot;
    private final UnionFeedAd.TaskRewardListener rewardListener;
    private final AdInfo adInfo;
    final String requestId;
    final String taskAction;
    final String taskActionName;
    final boolean hasTaskReward;
    final boolean isDownloadAndInstall;
    final long minViewDurationMs;
    TextView rewardTextView;
    long leaveTimeMs;
    boolean completed;
    boolean pendingReport;
    boolean videoEnded = false;
    long elapsedMs;
    boolean timeoutCompletesTask = true; // timer 到达后是否直接完成任务
    /**
     * timer 到达但未直接完成任务时置位。
     */
    boolean deferredComplete = false;

    /**
     * Bound to the main looper, so completeTimer and the completeTask call it makes run on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable completeTimer = new Runnable() {
        @Override
        public void run() {
            // Only browse tasks (action 3) that are not yet completed finish on the timer;
            // download and install actions are ignored here.
            if (!hasTaskReward || completed || !"3".equals(taskAction)) {
                return;
            }
            if (timeoutCompletesTask) {
                completeTask();
            } else {
                // 只标记状态，不触发回调。
                deferredComplete = true;
            }
        }
    };

    RewardTaskTracker(NativeUnifiedADData adData, UnionAdSlot adSlot,
                      UnionFeedAd.TaskRewardListener rewardListener, AdInfo adInfo) {
        this.adData = adData;
        this.adSlot = adSlot;
        this.rewardListener = rewardListener;
        this.adInfo = adInfo;
        this.requestId = adInfo == null ? "" : adInfo.requestId;
        // A null adData gives null extras and app status, so both names fall back to empty
        // strings.
        Map<String, Object> ext = adData == null ? null : adData.getExtraInfo();
        String actionName = getExtraString(ext, "task_action_name", "");
        String navigationAction = getExtraString(ext, "navigation_action", "");
        Integer appStatus = adData == null ? null : adData.getAppStatus();
        ActionLabel actionLabel = buildTaskActionLabel(actionName, navigationAction, appStatus);
        taskAction = actionLabel.actionType;
        taskActionName = actionLabel.actionLabel;
        isDownloadAndInstall = actionLabel.isDownloadAndInstall;
        hasTaskReward = !"0".equals(taskAction);
        // The slot value is treated as seconds and multiplied by 1000: 15 becomes 15000 ms, while
        // 0, a negative value or a missing slot gives the 10000 ms default.
        long minDurationSeconds = adSlot == null ? 0L : adSlot.getTaskMinRewardViewDurationMs();
        minViewDurationMs = minDurationSeconds > 0 ? minDurationSeconds * 1000L : 10 * 1000L; // 默认 10 秒
    }

    void cancelTimer() {
        mainHandler.removeCallbacks(completeTimer);
    }

    void startTimer() {
        // Removing first keeps at most one pending timer, so a restart begins a fresh full
        // interval.
        cancelTimer();
        mainHandler.postDelayed(completeTimer, minViewDurationMs);
    }

    /**
     * Idempotent through completed; the flag is set and the timer cancelled even with no listener,
     * so a later timer run or second call does nothing. The JSON carries requestId, cpm, unitId,
     * taskAction and taskActionName, falling back to a requestId-only object if building it
     * throws.
     */
    void completeTask() {
        if (completed) {
            return;
        }
        completed = true;
        cancelTimer();
        if (rewardListener == null) {
            return;
        }
        AdEventReporter.reportRewardGranted(adInfo);
        String taskJson;
        try {
            JSONObject taskObject = new JSONObject();
            taskObject.put("requestId", requestId);
            taskObject.put("cpm", adInfo == null ? "" : adInfo.cpm);
            taskObject.put("unitId", adInfo == null ? "" : adInfo.unitId);
            taskObject.put("taskAction", taskAction);
            taskObject.put("taskActionName", taskActionName);
            taskJson = taskObject.toString();
        } catch (Exception e) {
            taskJson = "{\"requestId\":\"" + requestId + "\"}";
        }
        rewardListener.onTaskRewardCompleted(taskJson);
    }

    /**
     * A task counts as browse unless its label mentions download (下载) or install (安装); an empty
     * label counts as browse.
     */
    boolean isBrowseTask() {
        if (TextUtils.isEmpty(taskActionName)) {
            return true;
        }
        return !taskActionName.contains("下载") && !taskActionName.contains("安装");
    }

    long getMinViewDurationSeconds() {
        // Rounds up and is at least 1: 10000 ms gives 10.
        return Math.max(1, (long) Math.ceil(minViewDurationMs / 1000.0));
    }

    /**
     * Example: a browse task named 试玩小游戏 with a 10 s minimum and reward text R yields
     * 试玩10秒可获取最高R红包奖励; a download task with no reward text yields 完成任务最高红包奖励.
     */
    void updateRewardText() {
        if (rewardTextView == null) {
            return;
        }
        StringBuilder action = new StringBuilder();
        if (isBrowseTask()) {
            action.append(getBrowseActionVerb()).append(getMinViewDurationSeconds()).append("秒可获取最高");
        } else {
            action.append("完成任务最高");
        }
        String rewardText = adSlot == null ? "" : adSlot.getTaskRewardValue();
        if (!TextUtils.isEmpty(rewardText)) {
            action.append(rewardText).append("红包奖励");
        } else {
            action.append("红包奖励");
        }
        String finalText = action.toString();
        if (finalText != null && finalText.length() > 0) {
            rewardTextView.setText(finalText);
        }
    }

    /**
     * Picks the verb for browse prompts: 试玩 for mini-game trials, 观看 for short drama or live,
     * otherwise 浏览.
     */
    private String getBrowseActionVerb() {
        if (taskActionName == null) {
            return "浏览";
        }
        if (taskActionName.contains("试玩小游戏")) {
            return "试玩";
        }
        if (taskActionName.contains("观看短剧") || taskActionName.contains("观看直播")) {
            return "观看";
        }
        return "浏览";
    }

    /**
     * Skipped once completed or with no listener. remainingMs is clamped at zero: a 10000 ms
     * minimum with elapsedMs 4000 gives 6000, and with 12000 gives 0; an empty reason becomes
     * NOT_COMPLETED.
     */
    void reportNotCompleted(String reason) {
        if (rewardListener == null || completed) {
            return;
        }
        try {
            long remainMs = Math.max(0, minViewDurationMs - elapsedMs);
            JSONObject object = new JSONObject();
            object.put("requestId", requestId);
            object.put("taskAction", taskAction);
            object.put("taskActionName", taskActionName);
            object.put("remainingMs", remainMs);
            object.put("reason", TextUtils.isEmpty(reason) ? "NOT_COMPLETED" : reason);
            rewardListener.onTaskRewardNotCompleted(object.toString());
        } catch (Exception e) {
            rewardListener.onTaskRewardNotCompleted("{\"requestId\":\"" + requestId + "\"}");
        }
    }

    /**
     * Returns the default for a null map, an empty key or a missing or null value; other values go
     * through String.valueOf, so numbers become text.
     */
    static String getExtraString(Map<String, Object> extInfo, String key, String defaultValue) {
        if (extInfo == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Object value = extInfo.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * Action 1 when the name mentions download, with isDownloadAndInstall also set if it mentions
     * install; 2 for install only; otherwise 3, including for an empty name. The label is the name
     * itself, or 浏览 when the name is empty.
     */
    private static ActionLabel buildTaskActionLabel(String actionName, String navigationAction, Integer appStatus) {
        String action = "3";
        boolean isDownloadAndInstall = false;
        if (!TextUtils.isEmpty(actionName)) {
            if (actionName.contains("下载") && actionName.contains("安装")) {
                action = "1";
                isDownloadAndInstall = true;
            } else if (actionName.contains("下载")) {
                action = "1";
            } else if (actionName.contains("安装")) {
                action = "2";
            }
        }
        String actionLabel = TextUtils.isEmpty(actionName) ? "浏览" : actionName;
        if (TextUtils.isEmpty(actionLabel)) {
            if ("1".equals(action)) {
                actionLabel = "下载/浏览";
            } else if ("2".equals(action)) {
                actionLabel = "安装";
            } else {
                actionLabel = "浏览";
            }
        }
        return new ActionLabel(action, actionLabel, isDownloadAndInstall);
    }

    /**
     * Immutable result of classification: action code, display label and the download-and-install
     * flag.
     */
    static final class ActionLabel {
        final String actionType;
        final String actionLabel;
        final boolean isDownloadAndInstall;

        ActionLabel(String actionType, String actionLabel, boolean isDownloadAndInstall) {
            this.actionType = actionType;
            this.actionLabel = actionLabel;
            this.isDownloadAndInstall = isDownloadAndInstall;
        }
    }
}
