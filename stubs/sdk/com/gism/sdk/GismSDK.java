// Stand-in for the Gism attribution SDK (com.gism.sdk), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.gism.sdk;

public class GismSDK {
    public static void debug() {
    }

    public static void init(GismConfig config) {
    }

    public static void onLaunchApp() {
    }

    public static void onEvent(GismEventBuilder.GismEvent event) {
    }
}
