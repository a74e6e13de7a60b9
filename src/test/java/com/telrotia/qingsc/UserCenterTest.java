/*
 * Robolectric tests that drive the float hub's user center through helpers inherited from
 * GameTest. Each test opens the hub for its own player name so that server-side data does not
 * collide between tests. Where the outcome is asynchronous, the tests poll with runUntil instead
 * of asserting at once. Some tests first change server state with StubServerProcess.call (grant),
 * or check it afterwards (user).
 */
package com.telrotia.qingsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The float hub's user center: account, bindings, customer service and the backpack. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends GameTest {

    @Test
    public void userCenterShowsTheAccountAndItsIdCard() {
        openHub("player97");
        click("user_center");
        textView("账号:player97");
        textView("欢迎来到游戏");
        click("check_id");
        // The ID card appears only after a server reply, so the test polls. The expected value
        // keeps the first four and last four digits and masks the ten between them.
        runUntil(() -> text("set_id").equals("身份证：1101**********1234"));
        assertEquals("姓名：张三", text("set_name"));
    }

    @Test
    public void messageOpensAndTurnsRead() {
        openHub("player73");
        click("user_center");
        // The mail row is the parent of its title text. Its red circle is visible while the
        // message is unread.
        View mail = (View) textView("欢迎来到游戏").getParent();
        assertEquals(View.VISIBLE, mail.findViewById(id("iv_red_circle")).getVisibility());
        click(mail, "parent");
        textView("祝您游戏愉快");
        // The row is looked up again on each poll instead of reusing mail. The test passes once
        // the red circle is GONE, meaning the message is marked read.
        runUntil(() -> ((View) textView("欢迎来到游戏").getParent()).findViewById(id("iv_red_circle")).getVisibility() == View.GONE);
    }

    @Test
    public void phoneBoundFromTheAccountPage() {
        // Passes null where other tests pass a phone number, so this account starts without a
        // bound mobile.
        String uid = openHub("player92", null);
        click("user_center");
        click("bind_phone_container");
        type("phone", "13900000092");
        click("getCode");
        typeSmsCode("code", "13900000092");
        click("bind");
        runUntil(() -> text("bind_phone_btn").equals("已绑定"));
        // Checks on the server side, not just the label, that the mobile now resolves to this
        // account's uid.
        assertEquals(uid, StubServerProcess.call("user", "mobile", "13900000092"));
    }

    @Test
    public void alipayBoundFromTheAccountPage() {
        String mobile = "13900000093";
        openHub("player93", mobile);
        click("user_center");
        click("pay_pwd_manager_container");
        type("set_name", "张三");
        type("set_id", "110101199001011234");
        type("set_ali_acc", "zhangsan@example.com");
        click("get_code");
        // The SMS code is sent to the mobile the account was opened with, because this form has no
        // phone field.
        typeSmsCode("set_code", mobile);
        click("submit");
        runUntil(() -> text("bind_alipay_btn").equals("已绑定"));
    }

    @Test
    public void weChatRowCopiesTheBindingKey() {
        String uid = openHub("player94", "13900000094");
        click("user_center");
        click("bind_wx_container");
        textView("微信搜索公众号「游戏服务号」并关注，发送「BD" + uid + "」完成绑定");
        click("confirm");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BD" + uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void customerServicePageOpensOnlineService() {
        openHub("player95");
        click("user_center");
        click("tv_customer_service");
        click("online_lin");
        // Online service opens a WebViewActivity; VIP service, tested below, opens an
        // HSWebActivity instead.
        runUntil(() -> host.top() instanceof com.telrotia.hssdk.view.WebViewActivity);
        assertEquals("https://www.gamesdk.example/service/online", host.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void vipServiceOffersTheSvipPageToOthers() {
        String uid = openHub("player72");
        click("user_center");
        click("tv_customer_service");
        click("vip_lin");
        runUntil(() -> host.top() instanceof com.telrotia.hssdk.view.HSWebActivity);
        // Only the prefix is compared, because the token after token= is not known to the test.
        assertTrue(host.top().getIntent().getStringExtra("url").startsWith(
                "https://www.gamesdk.example/html/app/svip/index.html?uid=" + uid + "&token="));
    }

    @Test
    public void backpackListsAndCopiesTheGiftCodes() {
        String uid = openHub("player96");
        click("game_fuli");
        View gift = row("bagListView", 0);
        click(gift, "get");
        // Claiming the first gift row yields a code "CDK-G1-" plus the uid, the same code later
        // searched for in the backpack.
        runUntil(() -> text("mark").contains("CDK-G1-"));
        click("user_center");
        click("my_goods");
        click("tv_cdk");
        View row = (View) textView("CDK码：CDK-G1-" + uid).getParent();
        click(row, "tv_copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Polls until the clipboard holds exactly this account's code.
        runUntil(() -> clipboard.hasPrimaryClip() && ("CDK-G1-" + uid).contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void walletTilesOpenTheirLists() {
        String uid = openHub("player76");
        // Grants 100 points, 30 coins and 20 tickets. The list checks below then expect +100, +30
        // and +20 from the grant's "平台赠送" rows.
        StubServerProcess.call("grant", "uid", uid, "points", "100", "coins", "30", "tickets", "20");
        click("user_center");
        click("my_game_coin");
        // Waits for both balances, since the tiles fill in from a server reply after the page
        // opens.
        runUntil(() -> text("page_tv_jf_money").equals("100") && text("page_tv_ptb_money").equals("30"));
        click("page_ll_jf");
        View points = (View) textView("平台赠送").getParent();
        assertEquals("+100", ((android.widget.TextView) points.findViewById(id("money_cwd"))).getText().toString());
        click("close_btn");
        click("page_ll_ptb");
        View coins = (View) textView("平台赠送").getParent();
        assertEquals("+30", ((android.widget.TextView) coins.findViewById(id("money"))).getText().toString());
        click("close_btn");
        click("page_ll_djj");
        // This test grants no voucher, so the "满6可用" ￥1 row comes from the server's own data for
        // the account.
        View voucher = (View) textView("满6可用").getParent();
        assertEquals("￥1", ((android.widget.TextView) voucher.findViewById(id("item_money"))).getText().toString());
        click("close_btn");
        click("page_ll_cwd");
        View tickets = (View) textView("平台赠送").getParent();
        assertEquals("+20", ((android.widget.TextView) tickets.findViewById(id("money_cwd"))).getText().toString());
    }

    @Test
    public void pointsPrizeClaimedWithAnAddressInTheBackpack() {
        String uid = openHub("player75");
        StubServerProcess.call("grant", "uid", uid, "points", "100");
        click("game_fuli");
        click("btn3");
        // Switching to the btn3 tab reloads the list; the test waits until row 1 is the "周边礼盒"
        // prize that the 100 granted points are spent on.
        runUntil(() -> "周边礼盒".equals(((android.widget.TextView) row("bagListView", 1).findViewById(id("cardname"))).getText().toString()));
        View prize = row("bagListView", 1);
        click(prize, "get");
        textView("兑换成功");
        click("cancle");
        // Closes the welfare dialog before going to the user center.
        dialogWith("view_page").onBackPressed();
        touch(view("drag"), 10, 10, 10, 10);
        click("user_center");
        click("my_goods");
        View order = (View) textView("name", "周边礼盒").getParent();
        // A prize claimed without an address starts as 待领取.
        assertEquals("待领取", ((android.widget.TextView) order.findViewById(id("status"))).getText().toString());
        // This button opens the address fields of the order row, which are filled before modify
        // submits them.
        click(order, "start_game_2");
        ((android.widget.EditText) order.findViewById(id("addr_name"))).setText("张三");
        ((android.widget.EditText) order.findViewById(id("addr_phone"))).setText("13900000075");
        ((android.widget.EditText) order.findViewById(id("addr_addr"))).setText("北京市东城区1号");
        click(order, "modify");
        // The row is found again by name on each poll; submitting the address moves the order to
        // 待发货.
        runUntil(() -> "待发货".equals(((android.widget.TextView) ((View) textView("name", "周边礼盒").getParent()).findViewById(id("status"))).getText().toString()));
        View sent = (View) textView("name", "周边礼盒").getParent();
        // Once the order is sent, the same button reads 查看 and the row shows the saved address.
        assertEquals("查看", ((android.widget.TextView) sent.findViewById(id("start_game_2"))).getText().toString());
        assertEquals("北京市东城区1号", ((android.widget.TextView) sent.findViewById(id("addr_addr"))).getText().toString());
    }
}
