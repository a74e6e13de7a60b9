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

    private static final String ORDER = "{\"uid\":\"u1\",\"server_id\":\"s1\",\"amount\":\"6\",\"sign\":\"sig\","
            + "\"extinfo\":\"e1\",\"order_name\":\"60元宝\"}";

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
        for (int i = 0; i < methods.getChildCount(); i++) {
            android.view.View row = methods.getChildAt(i);
            if (name.equals(((android.widget.TextView) row.findViewById(id("tv_name"))).getText().toString())) {
                waitLikeAUser();
                row.findViewById(id("container")).performClick();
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
        JSONObject sent = order("/mobile/appGame/alipayWapPay");
        assertEquals("101", sent.getString("ticket_id"));
        assertEquals("6", sent.getString("money"));
        assertEquals("60元宝", sent.getString("order_name"));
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
        assertTrue(oid.startsWith("P"));
        StubServerProcess.call("markPaid", "oid", oid);
        host.runUntil(() -> ("javascript:gameActSDK[\"CallbackGamePay\"](\"1\")").equals(gamePage()), Duration.ofSeconds(200));
    }

    @Test
    public void qrPayLeftUnpaidEndsUnpaid() {
        loginToGame("player42");
        pay();
        choose("微信扫码");
        click("tv_pay");
        view("tv_pay_ordrid");
        host.skip(Duration.ofMinutes(5));
        runUntil(() -> ("javascript:gameActSDK[\"CallbackGamePay\"](\"0\")").equals(gamePage()));
    }

    @Test
    public void coinPayNeedsCoinsAndASecondPayOpens() {
        loginToGame("player43");
        pay();
        choose("平台币");
        click("tv_pay");
        runUntil(() -> "平台币余额不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        click("iv_close");
        pay();
        assertNotNull(view("tv_pay"));
    }

    @Test
    public void payBeforeLoginAsksForLogin() {
        waitLikeAUser();
        com.telrotia.hssdk.notproguard.HSSDK.pay(game, "u1", "s1", "6", "sig", "e1", "60元宝");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
