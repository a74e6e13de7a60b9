// Stand-in for the Kuaishou attribution SDK (com.kwai.monitor), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.kwai.monitor.log;

import android.app.Activity;

public class TurboAgent {
    public static void init(TurboConfig config) {
    }

    public static void onPageResume(Activity activity) {
    }

    public static void onPagePause(Activity activity) {
    }

    public static void onAppActive() {
    }

    public static void onRegister() {
    }

    public static void onPay(double amount) {
    }

    public static void onGameUpgradeRole(int level) {
    }

    public static void onGameCreateRole(String role) {
    }
}
