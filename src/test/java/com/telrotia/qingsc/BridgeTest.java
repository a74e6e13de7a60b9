/*
 * Logs in through GameTest, then calls the game page's bridge with page(name, args...) as the page
 * script would. It checks what reached the stub server, what screen or intent was started and what
 * was written back into the page. seen reads back, as JSON, the parameters the stub recorded for a
 * path, and it gives null until a request has arrived. The exit test swaps in a SecurityManager
 * for the second back press and restores it in finally. The WeChat test installs a fake package
 * and sends a forged SendAuth reply.
 */
package com.telrotia.qingsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.view.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The game page's bridge hsWanAndroid, called as the page calls it, and logout and exit. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends GameTest {

    /**
     * Null means the stub has no request for the path yet, so tests poll with runUntil before
     * reading fields from it.
     */
    private static JSONObject seen(String path) throws Exception {
        String params = StubServerProcess.call("seen", "path", path);
        return params == null ? null : new JSONObject(params);
    }

    @Test
    public void roleReportStartsTheActivityList() throws Exception {
        loginToGame("player30");
        page("roleReport", "0", "{\"serverId\":\"s1\",\"userId\":\"u1\",\"roleId\":\"r1\",\"roleName\":\"hero\","
                + "\"roleLevel\":\"1\",\"moneyNum\":\"0\",\"updateTime\":\"1700000000\",\"cpId\":\"c1\",\"upType\":\"0\",\"sign\":\"x\"}");
        // The activity-list request may carry server_id either form-encoded or in a JSON body, so
        // either form counts. The role report is read only after this chained request has been
        // seen.
        runUntil(() -> String.valueOf(StubServerProcess.call("seen", "path", "/mobile/?ct=IosGame.activityList")).contains("server_id=s1")
                || String.valueOf(StubServerProcess.call("seen", "path", "/mobile/?ct=IosGame.activityList")).contains("\"server_id\":\"s1\""));
        JSONObject report = seen("/mobile/role/reportUserRoleInfo");
        assertEquals("r1", report.getString("roleId"));
        assertEquals("hero", report.getString("roleName"));
    }

    @Test
    public void deviceInfoAndInstallTime() throws Exception {
        loginToGame("player31");
        JSONObject info = new JSONObject((String) page("getDeviceInfo"));
        assertEquals("android", info.getString("platform"));
        assertEquals("1001", info.getString("gid"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.getString("packagename"));
        // getInstallTime must answer with SPUtils' install_time as a decimal string. The next line
        // rules out the default 0, so the match cannot be two defaults agreeing.
        assertEquals(String.valueOf(SPUtils.getInstance().getLong("install_time", 0)), page("getInstallTime"));
        assertTrue(SPUtils.getInstance().getLong("install_time", 0) > 0);
    }

    @Test
    public void orderReportAnswersThePage() throws Exception {
        loginToGame("player32");
        page("orderReport", "https://www.gamesdk.example/h5/order/report", "{\"extinfo\":\"e1\",\"amount\":\"6\",\"serverId\":\"s1\","
                + "\"notifyUrl\":\"https://cp.example/notify\",\"remark\":\"\"}");
        // The bridge answers the page by loading a javascript:gameCommonSDK URL. Seeing that
        // prefix means the stub's answer to the order report has come back.
        runUntil(() -> gamePage().startsWith("javascript:gameCommonSDK"));
        JSONObject sent = seen("/h5/order/report");
        assertEquals("e1", sent.getString("extinfo"));
        assertEquals("6", sent.getString("amount"));
        assertEquals("https://cp.example/notify", sent.getString("notifyUrl"));
        assertEquals("", sent.getString("remark"));
        // The answer handed to the page carries the order's amount.
        assertTrue(gamePage().contains("\"amount\":\"6\""));
    }

    @Test
    public void thirdPayOpensTheCashierEachTime() throws Exception {
        String uid = loginToGame("player33");
        // Two rounds show that the cashier opens again after iv_close has shut it. Both times the
        // order is created under the uid that logged in, while extinfo differs between the rounds.
        for (int i = 0; i < 2; i++) {
            waitLikeAUser();
            page("thirdPay", "{\"amount\":\"6\",\"appid\":\"1001\",\"serverid\":\"s1\",\"extinfo\":\"e" + i + "\",\"sign\":\"x\"}");
            view("tv_pay");
            assertEquals(uid, seen("/mobile/AppGame/createThirdOrder").getString("uid"));
            click("iv_close");
        }
    }

    @Test
    public void loadAndJumpBrowserOpenTheirPages() {
        loginToGame("player34");
        page("load", "https://www.gamesdk.example/news/1");
        runUntil(() -> host.top() instanceof WebViewActivity);
        assertEquals("https://www.gamesdk.example/news/1", shadowOf((android.webkit.WebView) view("web_view")).getLastLoadedUrl());
        page("jumpBrowser", "https://www.gamesdk.example/home");
        // jumpBrowser hands the URL to an outside browser instead of a screen in the app, so the
        // test reads it from the last intent the host recorded as started.
        Intent browser = host.started.get(host.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.gamesdk.example/home", browser.getDataString());
    }

    @Test
    public void appUpdateAsksTheServer() throws Exception {
        loginToGame("player35");
        page("appUpdate");
        runUntil(() -> StubServerProcess.call("seen", "path", "/?ct=azindex.index") != null);
        assertEquals("1001", seen("/?ct=azindex.index").getString("gid"));
        assertEquals("0", seen("/?ct=azindex.index").getString("gu_channel_type"));
    }

    @Test
    public void logoutFromTheGameMenuShowsTheLoginAgain() {
        loginToGame("player36");
        com.telrotia.hssdk.notproguard.HSSDK.showGameDialog();
        click("switchs");
        click("logout");
        click("conform");
        view("et_phone_number");
        assertTrue(!com.telrotia.hssdk.entity.HSUserInfo.isLogin());
    }

    @Test
    public void exitDialogAndBackTwice() {
        loginToGame("player37");
        // Closed at once, before the server's answer with its picture arrives.
        com.telrotia.hssdk.notproguard.HSSDK.exitHSGame(game);
        // Idling the main looper shows the exit dialog so that it can be closed at once.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.topDialog().findViewById(id("exit_tv_agin")).performClick();
        runUntil(() -> StubServerProcess.call("seen", "path", "/mobile/AppGame/exitInfo") != null);
        // One second lets the late exitInfo answer arrive after its dialog was closed, before
        // exitHSGame is called a second time.
        host.runFor(java.time.Duration.ofSeconds(1), false);

        com.telrotia.hssdk.notproguard.HSSDK.exitHSGame(game);
        view("exit_tv_exitgame");
        // The second exit dialog has the server's exitInfo answer, and its exit button is shown.
        assertNotNull(StubServerProcess.call("seen", "path", "/mobile/AppGame/exitInfo"));
        click("exit_tv_agin");

        // The first back press only shows the press-again toast and starts the window in which a
        // second press exits.
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        game.dispatchKeyEvent(back);
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());

        // The second back within two seconds ends the process; the test's guard turns the exit into an exception.
        SecurityManager system = System.getSecurityManager();
        // The replacement accepts the permission checks made through checkPermission, so the test
        // can go on running, and it turns System.exit into a SecurityException that carries the
        // status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The process would exit with status 0, and the game activity is finishing too.
            SecurityException exit = org.junit.Assert.assertThrows(SecurityException.class, () -> game.dispatchKeyEvent(back));
            assertEquals("exit 0", exit.getMessage());
            assertTrue(game.isFinishing());
        } finally {
            // Restored in finally, so that a failed assertion cannot leave System.exit blocked for
            // the tests that follow.
            System.setSecurityManager(system);
        }
    }

    /** The page asks to bind WeChat: the request goes to the WeChat app when it is installed, and its answer binds the account. */
    @Test
    public void guideWeChatAsksTheWeChatApp() throws Exception {
        loginToGame("player38");
        page("toGuideWeChat", "onWeChatBound");
        // With no com.tencent.mm package the bridge shows the not-installed toast instead of
        // starting anything.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        // Registering com.tencent.mm with the shadow package manager makes the SDK treat WeChat as
        // installed, so the second request starts an activity in that package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        page("toGuideWeChat", "onWeChatBound");
        runUntil(() -> host.started.stream().anyMatch(i -> i.getComponent() != null
                && "com.tencent.mm".equals(i.getComponent().getPackageName())));

        // The WeChat app answers the authorization with its code, into the app's entry activity.
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp answer = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        answer.errCode = 0;
        answer.code = "wx38";
        answer.state = "wechat_login_game1";
        android.os.Bundle extras = new android.os.Bundle();
        answer.toBundle(extras);
        String content = "weixin://sendresp?appid=" + com.telrotia.hssdk.Constant.APP_ID;
        // The intent imitates WeChat's reply into HSWXEntryActivity. It carries the SendAuth.Resp
        // fields in its extras, plus the message extras built around content, which names the
        // app's APP_ID, SDK version 0 and the sending package.
        host.start(new android.content.Intent(game, com.telrotia.hssdk.HSWXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1));
        // onWeChatBound is the callback name the page passed, and 1 is what it gets when the bind
        // succeeds. The stub turned code wx38 into openid-wx38 for the bind request.
        runUntil(() -> "onWeChatBound(1)".equals(gamePage()));
        assertEquals("openid-wx38", new org.json.JSONObject(StubServerProcess.call("seen", "path", "/mobile/?ct=AppGame.bind_wechat"))
                .optString("openid"));
    }
}
