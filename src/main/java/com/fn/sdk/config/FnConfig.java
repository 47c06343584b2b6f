package com.fn.sdk.config;

/**
 * Settings of the Fn SDK given at init: the app id, whether to use the test server, and debug
 * logging. config() is the one in force (an empty one before init).
 */
public class FnConfig {
    private static FnConfig current = new FnConfig(new Builder());

    private final String appId;
    private final boolean test;
    private final boolean debug;

    private FnConfig(Builder builder) {
        appId = builder.appId;
        test = builder.test;
        debug = builder.debug;
    }

    public static FnConfig config() {
        return current;
    }

    public static void setConfig(FnConfig config) {
        if (config != null) current = config;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isTest() {
        return test;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private String appId = "";
        private boolean test;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder test(boolean test) {
            this.test = test;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FnConfig build() {
            return new FnConfig(this);
        }
    }
}
