// Stand-in for the Reyun tracking SDK (com.reyun.tracking), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.reyun.tracking.sdk;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracking {
    /** What the app told the attribution SDK, in order. */
    public static final List<String> REPORTED = new CopyOnWriteArrayList<>();

    public static void setDebugMode(boolean debug) {
    }

    public static void initWithKeyAndChannelId(Application application, InitParameters parameters) {
        REPORTED.add("init " + parameters.appKey + " " + parameters.channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        REPORTED.add("register " + accountId);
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
