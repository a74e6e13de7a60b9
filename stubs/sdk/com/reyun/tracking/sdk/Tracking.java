// Stand-in for the Reyun tracking SDK (com.reyun.tracking), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.reyun.tracking.sdk;

import android.app.Application;

public class Tracking {
    public static void setDebugMode(boolean debug) {
    }

    public static void initWithKeyAndChannelId(Application application, InitParameters parameters) {
    }

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setLoginSuccessBusiness(String accountId) {
    }

    public static void setOrder(String transactionId, String currencyType, float currencyAmount) {
    }

    public static void setAppDuration(long duration) {
    }

    public static void setPageDuration(String pageName, long duration) {
    }

    public static void exitSdk() {
    }
}
