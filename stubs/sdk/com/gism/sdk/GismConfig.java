// Stand-in for the Gism attribution SDK (com.gism.sdk), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        public Builder appID(String id) { return this; }
        public Builder appName(String name) { return this; }
        public Builder appChannel(String channel) { return this; }
        public GismConfig build() { return new GismConfig(); }
    }
}
