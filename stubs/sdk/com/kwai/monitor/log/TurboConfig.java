// Stand-in for the Kuaishou attribution SDK (com.kwai.monitor), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    public static class TurboConfigBuilder {
        public static TurboConfigBuilder create(Context context) { return new TurboConfigBuilder(); }
        public TurboConfigBuilder setAppId(String id) { return this; }
        public TurboConfigBuilder setAppName(String name) { return this; }
        public TurboConfigBuilder setAppChannel(String channel) { return this; }
        public TurboConfigBuilder setEnableDebug(boolean debug) { return this; }
        public TurboConfig build() { return new TurboConfig(); }
    }
}
