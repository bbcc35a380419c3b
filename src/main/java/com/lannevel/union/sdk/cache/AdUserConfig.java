/*
 * The user's stage in the ad-task funnel and the per-stage settings that the task hints read.
 * currentStage stays null until the app sets it; null and MATURE both count as "show the hint".
 */
package com.lannevel.union.sdk.cache;

import java.util.EnumMap;
import java.util.Map;

public class AdUserConfig {

    public enum UserStage {
        NEW, HABIT, MATURE
    }

    /** Settings for one stage: how long an opened app must be viewed for a task to count. */
    public static class StageConfig {
        public int viewSeconds;

        public StageConfig(int viewSeconds) {
            this.viewSeconds = viewSeconds;
        }
    }

    public static UserStage currentStage;

    private static final Map<UserStage, StageConfig> stageConfigs = new EnumMap<>(UserStage.class);

    public static void setStageConfig(UserStage stage, StageConfig config) {
        stageConfigs.put(stage, config);
    }

    public static StageConfig getStageConfig(UserStage stage) {
        return stageConfigs.get(stage);
    }
}
