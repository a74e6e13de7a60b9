/*
 * Logs in, then works through the float button's hub and the in-game menu: red packets and the
 * wallet they fill, withdrawal with a refused review, exchange for coins, physical prizes, gift
 * codes, news, the community page, the menu's wallet, password reset, exit, bag, messages and
 * online service, and dragging the button away. Server state is set through StubServerProcess
 * calls such as grant, review and offer. Each offer switch is turned off again in finally.
 * levelRow and claimIntoTheWallet are shared steps: the second builds on the first, and several
 * tests start from the wallet it opens.
 */
package com.telrotia.qingsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float button after login, its hub and the game menu. */
@RunWith(RobolectricTestRunner.class)
public class FloatTest extends GameTest {


    @Test
    public void floatButtonOpensTheHub() {
        openHub("player81");
        assertEquals(View.VISIBLE, view("user_center").getVisibility());
    }

    /** A row of the red-packet level list, the first page of the red-packet pager. */
    private View levelRow(int index) {
        android.view.ViewGroup pager = (android.view.ViewGroup) view("red_view_page");
        // Searches the pager for a ListView child that holds more than index rows. The lookup is
        // rerun on every poll because the list fills only after the server answers.
        java.util.function.Supplier<android.widget.ListView> list = () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child instanceof android.widget.ListView && ((android.widget.ListView) child).getChildCount() > index) {
                    return (android.widget.ListView) child;
                }
            }
            return null;
        };
        runUntil(() -> list.get() != null);
        // The list is looked up again instead of reused, so the row comes from the list as it
        // stands after the wait.
        return list.get().getChildAt(index);
    }

    /** Claims the level-1 red packet (0.5 yuan) and opens the red-packet wallet. */
    private String claimIntoTheWallet(String account) {
        String uid = openHub(account);
        View first = levelRow(0);
        click(first, "status_btn");
        // The row is fetched afresh instead of reusing first, and the button's new text shows that
        // the claim was stored.
        runUntil(() -> "已存入钱包".equals(((android.widget.TextView) levelRow(0).findViewById(id("status_btn"))).getText().toString()));
        click("cz_my_red_page");
        // 0.50 is the level-1 packet's 0.5 shown with two decimals in the wallet.
        runUntil(() -> text("money").equals("0.50"));
        return uid;
    }

    @Test
    public void redPacketClaimedIntoTheWallet() throws Exception {
        claimIntoTheWallet("player82");
        // The stub recorded the award request with num 1, the first level row that was claimed.
        assertEquals("1", new org.json.JSONObject(StubServerProcess.call("seen", "path",
                "/mobile/?ct=ActivityLevelHongbaoNew.getAward")).getString("num"));
    }

    @Test
    public void redPacketGiftCodeIsCopied() {
        String uid = openHub("player79");
        View code = levelRow(1);
        click(code, "status_btn");
        // The first click receives a code and turns the button into a copy button. The click after
        // it copies the code, which the stub builds as HB-2- plus the uid for the second row.
        runUntil(() -> "复制".equals(((android.widget.TextView) levelRow(1).findViewById(id("status_btn"))).getText().toString()));
        click(levelRow(1), "status_btn");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) game.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("HB-2-" + uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void redPacketRulesShow() {
        openHub("player78");
        click("rule");
        textView("角色达到等级即可领取红包");
    }

    @Test
    public void refusedWithdrawalExplainsItselfInTheRecords() {
        String uid = claimIntoTheWallet("player83");
        click("tixian");
        // The withdraw screen shows the whole 0.5 balance before it is submitted.
        runUntil(() -> text("total_money").equals("￥0.5"));
        click("btn_submit");
        textView("提现申请已提交，请等待审核");
        runUntil(() -> text("money").equals("0.00"));
        // The stub marks this uid's withdrawal with status 3 and a remark. The record list then
        // shows that withdrawal as refused.
        StubServerProcess.call("review", "uid", uid, "status", "3", "remark", "支付宝账号有误");
        click("pay_record");
        View row = (View) textView("提现0.5元").getParent();
        assertEquals("已拒绝", ((android.widget.TextView) row.findViewById(id("status"))).getText().toString());
        // Opened twice, to show that the remark dialog comes back after confirm has closed it.
        for (int i = 0; i < 2; i++) {
            click(row, "rl_container_record");
            textView("支付宝账号有误");
            click("confirm");
        }
    }

    @Test
    public void walletExchangesForPlatformCoins() {
        claimIntoTheWallet("player84");
        click("chongzhi_coin");
        runUntil(() -> text("total_money").equals("￥0.5"));
        click("btn_submit");
        textView("兑换成功，平台币已到账");
        // The exchange spends the whole balance, leaving 0.00.
        runUntil(() -> text("money").equals("0.00"));
    }

    @Test
    public void physicalPrizeGoesToTheStorageBox() {
        claimIntoTheWallet("player85");
        click("tixian");
        android.view.ViewGroup prizes = (android.view.ViewGroup) view("btn_container1");
        // Waits for two prize buttons and then picks the second one, which leads to tv_real and
        // the storage box.
        runUntil(() -> prizes.getChildCount() == 2);
        waitLikeAUser();
        prizes.getChildAt(1).performClick();
        click("btn_submit");
        click("tv_real");
        textView("物品已存入储物箱");
        // The storage box counter shows the one item that was just stored.
        runUntil(() -> text("tv_storage_box").equals("物品:1个"));
        click("ll_storage_box");
        View row = (View) textView("游戏周边").getParent();
        // X1 is the quantity on the stored item's row.
        assertEquals("X1", ((android.widget.TextView) row.findViewById(id("tv_num"))).getText().toString());
    }

    @Test
    public void giftCodeReceivedFromTheWelfarePage() {
        openHub("player86");
        click("game_fuli");
        View gift = row("bagListView", 0);
        click(gift, "get");
        runUntil(() -> text("mark").contains("CDK-G1-"));
    }

    @Test
    public void pointsBuyAGiftCode() {
        String uid = openHub("player77");
        // grant gives this uid 100 points on the stub, so the points tab (btn3) can buy the first
        // gift, whose price shows on its get button.
        StubServerProcess.call("grant", "uid", uid, "points", "100");
        click("game_fuli");
        click("btn3");
        runUntil(() -> "100积分".equals(((android.widget.TextView) row("bagListView", 0).findViewById(id("get"))).getText().toString()));
        View gift = row("bagListView", 0);
        click(gift, "get");
        // The bought code ends with JF-301- plus the uid, as the stub issues it.
        runUntil(() -> text("mark").endsWith("JF-301-" + uid));
    }

    @Test
    public void boxAppDownloadedForInstall() {
        StubServerProcess.call("offer", "name", "box", "on", "1");
        try {
            // The device runs FileDownloader's download service for the app to bind.
            Class<com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService> service =
                    com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
            android.content.Intent bind = new android.content.Intent(game, service);
            // Builds a real FileDownloadService.SeparateProcessService with Robolectric and
            // registers its onBind binder for the component. A bindService for that component then
            // receives this binder.
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    bind.getComponent(), org.robolectric.Robolectric.buildService(service, bind).create().get().onBind(bind));
            openHub("player98");
            click("game_fuli");
            click("iv_down");
            // The finished download is offered for install as an ACTION_VIEW with the APK MIME
            // type.
            runUntil(() -> host.started.stream().anyMatch(i -> android.content.Intent.ACTION_VIEW.equals(i.getAction())
                    && "application/vnd.android.package-archive".equals(i.getType())));
        } finally {
            StubServerProcess.call("offer", "name", "box", "on", "0");
        }
    }

    @Test
    public void communityPageShowsWhenTheServerTurnsItOn() {
        StubServerProcess.call("offer", "name", "community", "on", "1");
        try {
            // The game is restarted after the switch is turned on, so the switch is already set
            // when the game starts.
            host.closeAll();
            startGame();
            openHub("player99");
            click("game_shequ");
            // Finds the ShenQuPage child in the pager and checks that its first child, a WebView,
            // has loaded the community URL. Returning false keeps the wait going.
            runUntil(() -> {
                android.view.ViewGroup pager = (android.view.ViewGroup) view("view_page");
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (pager.getChildAt(i) instanceof com.telrotia.hssdk.view.ShenQuPage) {
                        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) pager.getChildAt(i)).getChildAt(0);
                        return "https://www.gamesdk.example/community".equals(shadowOf(web).getLastLoadedUrl());
                    }
                }
                return false;
            });
        } finally {
            StubServerProcess.call("offer", "name", "community", "on", "0");
        }
    }

    @Test
    public void gameMenuWalletExchangesItsBalanceAndAsksForAlipayToWithdraw() {
        String uid = loginToGame("player51");
        // The stub gives the uid a balance of 2, and the wallet screen must show it before the
        // test goes on.
        StubServerProcess.call("grant", "uid", uid, "money", "2");
        com.telrotia.hssdk.notproguard.HSSDK.showGameDialog();
        click("wallet");
        runUntil(() -> host.top() instanceof com.telrotia.hssdk.view.WalletAct && text("money").equals("2"));
        // The real-name status the wallet fetched is kept under this account's uid.
        runUntil(() -> com.telrotia.hssdk.blankj.SPUtils.getInstance().getInt(uid + "_USER", 1) == 3);
        click("dhptb");
        click("conform");
        // After the exchange pt_coin reads 3 and the balance reads 0. The first row of the detail
        // list records the -2.
        runUntil(() -> text("pt_coin").equals("3") && text("money").equals("0"));
        View detail = row("wallListView", 0);
        assertTrue(((android.widget.TextView) detail).getText().toString().startsWith("余额兑换平台币  -2"));

        // A new grant of 1 and a reopened wallet give a balance to withdraw. With no Alipay
        // account bound, the confirm leads to BindAliPayAct.
        StubServerProcess.call("grant", "uid", uid, "money", "1");
        host.top().finish();
        com.telrotia.hssdk.notproguard.HSSDK.showGameDialog();
        click("wallet");
        runUntil(() -> host.top() instanceof com.telrotia.hssdk.view.WalletAct && text("money").equals("1"));
        click("tx");
        click("conform");
        runUntil(() -> host.top() instanceof com.telrotia.hssdk.view.BindAliPayAct);
    }

    @Test
    public void gameMenuPasswordResetSendsOneCodeAtATime() {
        loginToGame("player44", "13700000044");
        com.telrotia.hssdk.notproguard.HSSDK.showGameDialog();
        click("switchs");
        runUntil(() -> text("bind_phone_status").equals("已绑定"));
        click("reset_pwd");
        runUntil(() -> host.top() instanceof com.telrotia.hssdk.view.ForgetPwd);
        type("phone", "13700000044");
        android.widget.TextView getCode = (android.widget.TextView) view("getCode");
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        // Two clicks in a row must send a single code: exactly one new toast appears while the
        // button counts down.
        getCode.performClick();
        getCode.performClick();
        runUntil(() -> getCode.getText().toString().endsWith("秒后重发"));
        // One more second gives a second request's toast time to appear before the toasts are
        // counted.
        host.runFor(java.time.Duration.ofSeconds(1), false);
        assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertEquals("验证码已发送", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameMenuExitClosesTheGame() {
        loginToGame("player74");
        com.telrotia.hssdk.notproguard.HSSDK.showGameDialog();
        click("exist");
        click("conform");
        runUntil(() -> game.isFinishing());
        // Besides finishing the game activity, the menu's exit marks the application as exiting.
        assertTrue(com.telrotia.hssdk.util.MyUtil.isExitApplication());
    }

    @Test
    public void gameMenuGiftShowsInTheBag() {
        loginToGame("player89");
        com.telrotia.hssdk.notproguard.HSSDK.showGameDialog();
        click("ll_gift");
        runUntil(() -> host.top() instanceof com.telrotia.hssdk.view.GiftFrameAct);
        View gift = row("gift_listView", 0);
        click(gift, "get");
        runUntil(() -> text("mark").contains("CDK-G1-"));
        host.top().finish();
        com.telrotia.hssdk.notproguard.HSSDK.showGameDialog();
        click("bag");
        runUntil(() -> host.top() instanceof com.telrotia.hssdk.view.BagActivity);
        click("btn2");
        View row = row("bagListView", 0);
        assertEquals("礼包 g1", ((android.widget.TextView) row.findViewById(id("name"))).getText().toString());
    }

    @Test
    public void gameMenuMessagesListTheMail() {
        loginToGame("player90");
        com.telrotia.hssdk.notproguard.HSSDK.showGameDialog();
        click("ll_activity");
        runUntil(() -> host.top() instanceof com.telrotia.hssdk.view.MessageActivity);
        View row = row("msg_list", 0);
        assertEquals("欢迎来到游戏", ((android.widget.TextView) row.findViewById(id("ti_name"))).getText().toString());
    }

    @Test
    public void gameMenuOpensOnlineService() {
        loginToGame("player91");
        com.telrotia.hssdk.notproguard.HSSDK.showGameDialog();
        click("online_lin");
        runUntil(() -> host.top() instanceof com.telrotia.hssdk.view.WebViewActivity);
        assertEquals("https://www.gamesdk.example/service/online", host.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void newsOpensEachTime() {
        openHub("player87");
        click("game_zixun");
        for (int i = 0; i < 2; i++) {
            View row = (View) textView("版本更新公告").getParent();
            click(row, "parent");
            runUntil(() -> view("web_view") instanceof android.webkit.WebView && "https://www.gamesdk.example/news/1".equals(
                    shadowOf((android.webkit.WebView) view("web_view")).getLastLoadedUrl()));
            click("close_btn");
        }
    }

    @Test
    public void draggingOntoTheHideAreaClosesTheButton() {
        loginToGame("player52");
        View button = view("drag");
        int width = com.telrotia.hssdk.util.DimensionUtil.getWidth(game);
        int height = com.telrotia.hssdk.util.DimensionUtil.getHeight(game);
        // The drop point is half the screen width plus half the button width across, and 160
        // pixels above the bottom plus half the button height down. For a 1080x1920 screen and a
        // 100-pixel button that is (590, 1810).
        float toX = width / 2f + button.getMeasuredWidth() / 2f;
        float toY = height - 160 + button.getMeasuredHeight() / 2f;
        touch(button, 20, 20, toX, toY);
        runUntil(() -> "悬浮球已关闭，待下次启动游戏时将会重新弹出".equals(String.valueOf(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The flag is cleared once the button has been closed.
        assertTrue(!com.telrotia.hssdk.view.TestDialogFra.isShowTestDialogFra);
    }
}
