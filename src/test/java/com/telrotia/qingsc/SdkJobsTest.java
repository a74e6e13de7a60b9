/*
 * Covers the update offer made after start and carried through download to install, activity
 * floats and their web pages, the not-today choice on the announcement, the notification service
 * and the push alias, crash files reported on the next start, and the advisor float. Stub releases
 * and offers are set for one test and reset in finally. Device-side events are produced directly
 * with Robolectric: the download completing, a recreated screen, an uncaught exception. The
 * services the SDK starts are read from the shadow application and run by hand.
 */
package com.telrotia.qingsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.service.NotificationService;
import com.telrotia.hssdk.util.VersionControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

/** The SDK's other jobs: update, notices, activity floats, notifications, push alias, crash reports. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest extends GameTest {

    @Test
    public void updateOfferedThirtySecondsAfterStart() {
        // release publishes version 2 with its summary, and finally puts the stub back at version
        // 1.
        StubServerProcess.call("release", "version", "2", "summary", "修复已知问题");
        try {
            loginToGame("player60");
            // Thirty-one seconds passes the thirty-second delay before the update offer.
            host.skip(Duration.ofSeconds(31));
            runUntil(() -> text("message").equals("修复已知问题"));
            click("conform");
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(VersionControl.class.getName(), download.getComponent().getClassName());
            assertEquals("https://www.gamesdk.example/download/game.apk", download.getStringExtra("url"));

            // The device downloads the package, says so, and the service offers it for install.
            org.robolectric.Robolectric.buildService(VersionControl.class, download).create().startCommand(0, 1);
            android.app.DownloadManager downloads = (android.app.DownloadManager) game.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
            assertEquals(android.net.Uri.parse("https://www.gamesdk.example/download/game.apk"),
                    shadowOf(shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1)).getUri());
            // The completion broadcast makes the service offer the file, through a content URI
            // under the app's fileprovider authority.
            game.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            runUntil(() -> host.started.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())
                    && "application/vnd.android.package-archive".equals(i.getType())
                    && "content".equals(i.getData().getScheme()) && "com.telrotia.qingsc.fileprovider".equals(i.getData().getAuthority())));
        } finally {
            StubServerProcess.call("release", "version", "1");
        }
    }

    @Test
    public void newRegistrationFloatOpensItsPicture() {
        loginToGame("player67");
        com.telrotia.hssdk.notproguard.HSSDK.getActivityFloat();
        runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id("drag")) != null
                && game.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.telrotia.hssdk.view.ActivityFloat));
        // A touch that does not move counts as a tap on the float, and the tap opens the
        // PictureDiaFra with the big picture.
        touch(view("drag"), 10, 10, 10, 10);
        runUntil(() -> game.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.telrotia.hssdk.view.PictureDiaFra
                && "https://www.gamesdk.example/img/newreg-big.png".equals(f.getArguments().getString("img"))));
    }

    @Test
    public void actDialogShowsItsPageUntilThePageClosesIt() {
        loginToGame("player68");
        com.telrotia.hssdk.notproguard.HSSDK.showActDialog("https://www.gamesdk.example/act/1");
        android.webkit.WebView page = (android.webkit.WebView) view("dialog_webview");
        assertEquals("https://www.gamesdk.example/act/1", shadowOf(page).getLastLoadedUrl());
        // Takes the hsWanAndroid object from the WebView and calls its finish by reflection, as
        // the page's script would. setAccessible covers a class that is not public.
        Object bridge = shadowOf(page).getJavascriptInterface("hsWanAndroid");
        try {
            java.lang.reflect.Method finish = bridge.getClass().getMethod("finish");
            finish.setAccessible(true);
            finish.invoke(bridge);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        runUntil(() -> !page.isShown());
    }

    @Test
    public void announcementNotTodayUntilTheNextDay() {
        loginToGame("player61");
        runUntil(() -> AppHost.describe(host.top()).contains("开服公告"));
        click("cb_not_today");
        click("iv_close");
        assertTrue(SPUtils.getInstance().getBoolean("not_reminding_today", false));

        host.closeAll();
        // A stored day in the past makes the next start a new day, so the announcement list clears
        // not_reminding_today.
        SPUtils.getInstance().put("is_day_time", "2000-01-01");
        startGame();
        com.telrotia.hssdk.notproguard.HsClient.getGameAnnouncementList();
        // The default of true means that a missing key would also fail this check.
        assertFalse(SPUtils.getInstance().getBoolean("not_reminding_today", true));
        runUntil(() -> AppHost.describe(host.top()).contains("开服公告"));
    }

    @Test
    public void activityFloatOpensItsPage() {
        loginToGame("player62");
        enterRole();
        click("iv_icon");
        runUntil(() -> {
            android.view.View web = view("dialog_webview");
            return String.valueOf(shadowOf((android.webkit.WebView) web).getLastLoadedUrl()).contains("/act/a1");
        });

        // A screen that the system recreates (a rotation, say) shows the page again.
        org.robolectric.android.controller.ActivityController<android.app.Activity> screen =
                org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        new com.telrotia.hssdk.view.MyDialogWebViewMore().showAllowingStateLoss(screen.get().getFragmentManager(), "act",
                new com.google.gson.Gson().fromJson("{\"activity_id\":\"a1\",\"url\":\"https://www.gamesdk.example/act/a1\","
                        + "\"open_width\":80,\"open_height\":80,\"width\":\"10\",\"height\":\"10\",\"position_left\":\"0\","
                        + "\"position_top\":\"0\"}", com.telrotia.hssdk.entity.TimeFloatMore.ActivityData.class));
        // Idling runs the pending fragment transaction before the screen is recreated and again
        // after it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DialogFragment page = (android.app.DialogFragment) screen.get().getFragmentManager().findFragmentByTag("act");
        assertEquals("https://www.gamesdk.example/act/a1",
                shadowOf((android.webkit.WebView) page.getDialog().findViewById(id("dialog_webview"))).getLastLoadedUrl());
        // The extra screen is taken to destroyed so that it does not outlive the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void notificationServiceAndPushAlias() {
        host.closeAll();
        // Starts the game by its MAIN_GAME action. Eleven seconds later NotificationService is
        // expected among the started services.
        host.start(new Intent("com.telrotia.qingsc.MAIN_GAME").setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        host.skip(Duration.ofSeconds(11));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());

        host.closeAll();
        startGame();
        String uid = loginToGame("player63");
        host.closeAll();
        startGame();
        // After a restart the push alias is the uid, and logout sets it back to null.
        runUntil(() -> uid.equals(JPushInterface.getAlias()));
        com.telrotia.hssdk.notproguard.HSSDK.logout();
        assertNull(JPushInterface.getAlias());
    }

    @Test
    public void crashWrittenThenReportedAtLogin() throws Exception {
        loginToGame("player64");
        // Handing the exception straight to the default handler writes the crash under crash_info
        // in the external cache.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        java.io.File dir = new java.io.File(game.getExternalCacheDir(), "crash_info");
        assertTrue(dir.exists());
        host.closeAll();
        startGame();
        // The next start uploads the stored crash, and the body carries the exception message.
        runUntil(() -> StubServerProcess.call("seen", "path", "/mobile/Login/appLogReport") != null);
        assertTrue(StubServerProcess.call("seen", "path", "/mobile/Login/appLogReport").contains("boom"));
    }

    @Test
    public void advisorShrinksToItsButtonAndGivesAGiftCode() {
        StubServerProcess.call("offer", "name", "advisor", "on", "1");
        try {
            String uid = loginToGame("player65");
            click("kfgw_btn_close");
            // Closing the advisor hides its kfgw_rl_lq panel. A tap on kfgw_drag then opens the
            // code entry.
            assertEquals(android.view.View.GONE, view("kfgw_drag").getRootView().findViewById(id("kfgw_rl_lq")).getVisibility());
            touch(view("kfgw_drag"), 10, 10, 10, 10);
            type("kfgw_edit_qr", "wx-player65");
            click("kfgw_im_qr");
            runUntil(() -> text("kfgw_tv_lbm").contains("LB-" + uid));
        } finally {
            StubServerProcess.call("offer", "name", "advisor", "on", "0");
        }
    }

    @Test
    public void timedActivityFloatOpensItsPage() {
        loginToGame("player66");
        com.telrotia.hssdk.notproguard.HSSDK.getTimeFloat();
        // tv_time reading 01:59 shows that the countdown has started for the timed activity.
        runUntil(() -> text("tv_time").startsWith("01:59:"));
        click("iv_icon");
        runUntil(() -> view("dialog_webview") instanceof android.webkit.WebView && "https://www.gamesdk.example/act/now".equals(
                shadowOf((android.webkit.WebView) view("dialog_webview")).getLastLoadedUrl()));
    }
}
