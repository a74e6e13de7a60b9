// Stand-in for the ByteDance attribution SDK (com.bytedance.applog), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.bytedance.applog.game;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
    }
}
