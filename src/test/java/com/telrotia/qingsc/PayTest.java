/*
 * Drives the cashier the way the game page does. Each test logs in through GameTest, calls the
 * bridge's Pay with one fixed order and picks a method or ticket. It then checks what the stub
 * server received, which activity or toast appeared, or which callback the page was sent.
 */
package com.telrotia.qingsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telrotia.hssdk.view.PayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The page's Pay call: the cashier, its pay methods and tickets, and the result back on the page. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTest {

    /**
     * One order for every test; its amount 6 comes back as money in the Alipay request and as a
     * purchase value of 600 in the ad report.
     */
    private static final String ORDER = "{\"uid\":\"u1\",\"server_id\":\"s1\",\"amount\":\"6\",\"sign\":\"sig\","
            + "\"extinfo\":\"e1\",\"order_name\":\"60元宝\"}";

    /**
     * Waits a user-second first, as the other taps do, then returns once the cashier's pay button
     * shows; reflection failures surface as IllegalStateException.
     */
    private void pay() {
        waitLikeAUser();
        Object bridge = shadowOf(gameWebView()).getJavascriptInterface("hsWanAndroid");
        try {
            bridge.getClass().getMethod("Pay", String.class).invoke(bridge, ORDER);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        view("tv_pay");
    }

    /** Chooses the pay method whose row shows this name. */
    private void choose(String name) {
        android.widget.ListView methods = (android.widget.ListView) view("list_view");
        // Only rows the list has laid out are searched, and a method not among them fails the
        // test.
        for (int i = 0; i < methods.getChildCount(); i++) {
            android.view.View row = methods.getChildAt(i);
            if (name.equals(((android.widget.TextView) row.findViewById(id("tv_name"))).getText().toString())) {
                click(row, "container");
                return;
            }
        }
        throw new AssertionError("no pay method " + name);
    }

    private static JSONObject order(String path) throws Exception {
        return new JSONObject(StubServerProcess.call("seen", "path", path));
    }

    @Test
    public void alipayOpensThePayPageWithAVoucher() throws Exception {
        loginToGame("player40");
        pay();
        click("tv_voucher");
        click("item_get");
        assertTrue(text("tv_voucher").contains("-¥1"));
        click("tv_pay");
        runUntil(() -> host.top() instanceof PayActivity);
        // The order request must carry the chosen ticket and the order's own amount and name.
        JSONObject sent = order("/mobile/appGame/alipayWapPay");
        assertEquals("101", sent.getString("ticket_id"));
        assertEquals("6", sent.getString("money"));
        assertEquals("60元宝", sent.getString("order_name"));
        // The pay page gets a url that holds the order id it also gets, and AliPay as its type.
        assertTrue(host.top().getIntent().getStringExtra("url").contains(host.top().getIntent().getStringExtra("oid")));
        assertEquals("AliPay", host.top().getIntent().getStringExtra("pay_type"));
    }

    @Test
    public void qrPayPaidReachesThePage() throws Exception {
        loginToGame("player41");
        pay();
        choose("微信扫码");
        click("tv_pay");
        String oid = text("tv_pay_ordrid");
        // Once the stub marks this order id paid, the page must be sent CallbackGamePay with 1.
        // The limit is 200 seconds on the app's clock, which is 2000 host steps of 100 ms.
        assertTrue(oid.startsWith("P"));
        StubServerProcess.call("markPaid", "oid", oid);
        host.runUntil(() -> ("javascript:gameActSDK[\"CallbackGamePay\"](\"1\")").equals(gamePage()), Duration.ofSeconds(200));
    }

    /** A game built with ad and attribution ids reports its start, a new account and a paid order to both SDKs. */
    @Test
    public void adReportsOnStartRegisterAndPay() {
        String gdtId = com.telrotia.hssdk.Constant.GDTID;
        String reyunKey = com.telrotia.hssdk.Constant.REYUN_APPKEY;
        // Test ids replace the built-in ones and both report lists are emptied, so the lists hold
        // only this run's reports; the finally block puts the ids back and clears isGDT.
        com.telrotia.hssdk.Constant.GDTID = "1110000001";
        com.telrotia.hssdk.Constant.REYUN_APPKEY = "rk-game-1001";
        com.qq.gdt.action.GDTAction.REPORTED.clear();
        com.reyun.tracking.sdk.Tracking.REPORTED.clear();
        try {
            // The game that startGame built is closed and the launcher chain runs again, so
            // start-up reporting sees the new ids; the wait skips that first game object.
            host.closeAll();
            host.launch();
            runUntil(() -> host.top() instanceof com.telrotia.hsdk.activity.MainActivity && host.top() != game);
            game = (com.telrotia.hsdk.activity.MainActivity) host.top();
            // A phone sign-up with a real name makes a new account, which the register reports
            // below expect.
            click("page_check_box");
            type("et_phone_number", "13800000043");
            click("tv_get_verification_code");
            dialogWith("et_code");
            type("et_code", StubServerProcess.call("sms", "mobile", "13800000043"));
            type("name", "张三");
            type("cardnum", "110101199001011234");
            click("check_box");
            click("conform");
            runUntil(() -> gamePage() != null && gamePage().contains("/h5/game/"));
            String uid = StubServerProcess.call("user", "mobile", "13800000043");
            pay();
            choose("微信扫码");
            click("tv_pay");
            String oid = text("tv_pay_ordrid");
            StubServerProcess.call("markPaid", "oid", oid);
            host.runUntil(() -> com.qq.gdt.action.GDTAction.REPORTED.stream().anyMatch(r -> r.startsWith("PURCHASE")), Duration.ofSeconds(200));
            java.util.List<String> gdt = com.qq.gdt.action.GDTAction.REPORTED;
            assertEquals("init 1110000001 100", gdt.get(0));
            assertTrue(gdt.toString(), gdt.contains("START_APP"));
            assertTrue(gdt.toString(), gdt.contains("REGISTER verficationLogin true"));
            // substring(9) drops the nine characters of "PURCHASE " and leaves the JSON.
            JSONObject purchase = new JSONObject(gdt.stream().filter(r -> r.startsWith("PURCHASE ")).findFirst().get().substring(9));
            assertEquals(600, purchase.getInt("value"));
            assertEquals(oid, purchase.getString("content_id"));
            // The attribution side gets exactly its init and the register with the uid, and no
            // purchase entry.
            assertEquals(java.util.List.of("init rk-game-1001 100", "register " + uid), com.reyun.tracking.sdk.Tracking.REPORTED);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        } finally {
            com.telrotia.hssdk.Constant.GDTID = gdtId;
            com.telrotia.hssdk.Constant.REYUN_APPKEY = reyunKey;
            com.telrotia.hssdk.blankj.SPUtils.getInstance().put("isGDT", false);
        }
    }

    @Test
    public void qrPayLeftUnpaidEndsUnpaid() {
        loginToGame("player42");
        pay();
        choose("微信扫码");
        click("tv_pay");
        view("tv_pay_ordrid");
        // Jumping the app's clock five minutes runs every timer due in that span at once; the
        // unpaid order must then end with CallbackGamePay 0.
        host.skip(Duration.ofMinutes(5));
        runUntil(() -> ("javascript:gameActSDK[\"CallbackGamePay\"](\"0\")").equals(gamePage()));
    }

    @Test
    public void coinPayNeedsCoinsAndASecondPayOpens() {
        loginToGame("player43");
        pay();
        choose("平台币");
        click("tv_pay");
        // With no platform coins the cashier shows the insufficient-balance toast; after closing
        // it, a second Pay must open the cashier again.
        runUntil(() -> "平台币余额不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        click("iv_close");
        pay();
        assertNotNull(view("tv_pay"));
    }

    @Test
    public void payBeforeLoginAsksForLogin() {
        // The fresh game has no login, so HSSDK.pay must answer with the please-log-in toast.
        waitLikeAUser();
        com.telrotia.hssdk.notproguard.HSSDK.pay(game, "u1", "s1", "6", "sig", "e1", "60元宝");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
