// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.core.api;

/**
 * 展示配置：场景 ID 和自定义参数
 */
public class ATShowConfig {
    private final String mScenarioId;
    private final String mShowCustomExt;

    private ATShowConfig(Builder builder) {
        mScenarioId = builder.mScenarioId;
        mShowCustomExt = builder.mShowCustomExt;
    }

    public static class Builder {
        private String mScenarioId;
        private String mShowCustomExt;

        public Builder scenarioId(String scenarioId) {
            mScenarioId = scenarioId;
            return this;
        }

        public Builder showCustomExt(String showCustomExt) {
            mShowCustomExt = showCustomExt;
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig(this);
        }
    }
}
