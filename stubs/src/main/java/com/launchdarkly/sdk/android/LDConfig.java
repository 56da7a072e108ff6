// Stand-in for com.launchdarkly.sdk.android.LDConfig (LaunchDarkly Android client 5.x), which Maven Central
// doesn't serve: the client's settings (only those the app sets).
package com.launchdarkly.sdk.android;

public class LDConfig {
    private final String mobileKey;
    private final boolean evaluationReasons;
    private final Builder.AutoEnvAttributes autoEnvAttributes;

    private LDConfig(Builder b) {
        this.mobileKey = b.mobileKey;
        this.evaluationReasons = b.evaluationReasons;
        this.autoEnvAttributes = b.autoEnvAttributes;
    }

    public String getMobileKey() {
        return mobileKey;
    }

    public boolean isEvaluationReasons() {
        return evaluationReasons;
    }

    public boolean isAutoEnvAttributes() {
        return autoEnvAttributes == Builder.AutoEnvAttributes.Enabled;
    }

    public static class Builder {
        public enum AutoEnvAttributes { Enabled, Disabled }

        private final AutoEnvAttributes autoEnvAttributes;
        private String mobileKey;
        private boolean evaluationReasons;

        public Builder(AutoEnvAttributes autoEnvAttributes) {
            this.autoEnvAttributes = autoEnvAttributes;
        }

        public Builder mobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        /** Whether evaluations carry the reason for their value (EvaluationDetail.getReason()). */
        public Builder evaluationReasons(boolean evaluationReasons) {
            this.evaluationReasons = evaluationReasons;
            return this;
        }

        public LDConfig build() {
            if (mobileKey == null) throw new IllegalStateException("Mobile key must be specified");
            return new LDConfig(this);
        }
    }
}
