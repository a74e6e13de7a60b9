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

    /** A finger on the view: down at (x, y), moved to (toX, toY), then up. */
    private void touch(View view, float x, float y, float toX, float toY) {
        waitLikeAUser();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (toX != x || toY != y) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, toX, toY, 0));
        host.runFor(java.time.Duration.ofMillis(600), false);
    }

    private void openHub(String account) {
        loginToGame(account);
        enterRole();
        view("description");
        click("cancel");
        touch(view("drag"), 10, 10, 10, 10);
        view("view_page");
    }

    @Test
    public void floatButtonOpensTheHub() {
        openHub("player81");
        assertEquals(View.VISIBLE, view("user_center").getVisibility());
    }

    /** A row of the list with this id, once it has rows. */
    private View row(String listId, int index) {
        android.widget.ListView list = (android.widget.ListView) view(listId);
        runUntil(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /** A row of the red-packet level list, the first page of the red-packet pager. */
    private View levelRow(int index) {
        android.view.ViewGroup pager = (android.view.ViewGroup) view("red_view_page");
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
        return list.get().getChildAt(index);
    }

    /** Claims the level-1 red packet (0.5 yuan) and opens the red-packet wallet. */
    private void claimIntoTheWallet(String account) {
        openHub(account);
        View first = levelRow(0);
        waitLikeAUser();
        first.findViewById(id("status_btn")).performClick();
        runUntil(() -> "已存入钱包".equals(((android.widget.TextView) levelRow(0).findViewById(id("status_btn"))).getText().toString()));
        click("cz_my_red_page");
        runUntil(() -> text("money").equals("0.50"));
    }

    @Test
    public void redPacketClaimedIntoTheWallet() throws Exception {
        claimIntoTheWallet("player82");
        assertEquals("1", new org.json.JSONObject(StubServerProcess.call("seen", "path",
                "/mobile/?ct=ActivityLevelHongbaoNew.getAward")).getString("num"));
    }

    @Test
    public void withdrawalFromTheWalletShowsInTheRecords() {
        claimIntoTheWallet("player83");
        click("tixian");
        runUntil(() -> text("total_money").equals("￥0.5"));
        click("btn_submit");
        textView("提现申请已提交，请等待审核");
        runUntil(() -> text("money").equals("0.00"));
        click("pay_record");
        View row = (View) textView("提现0.5元").getParent();
        assertEquals("待审核", ((android.widget.TextView) row.findViewById(id("status"))).getText().toString());
    }

    @Test
    public void walletExchangesForPlatformCoins() {
        claimIntoTheWallet("player84");
        click("chongzhi_coin");
        runUntil(() -> text("total_money").equals("￥0.5"));
        click("btn_submit");
        textView("兑换成功，平台币已到账");
        runUntil(() -> text("money").equals("0.00"));
    }

    @Test
    public void physicalPrizeGoesToTheStorageBox() {
        claimIntoTheWallet("player85");
        click("tixian");
        android.view.ViewGroup prizes = (android.view.ViewGroup) view("btn_container1");
        runUntil(() -> prizes.getChildCount() == 2);
        waitLikeAUser();
        prizes.getChildAt(1).performClick();
        click("btn_submit");
        click("tv_real");
        textView("物品已存入储物箱");
        runUntil(() -> text("tv_storage_box").equals("物品:1个"));
        click("ll_storage_box");
        View row = (View) textView("游戏周边").getParent();
        assertEquals("X1", ((android.widget.TextView) row.findViewById(id("tv_num"))).getText().toString());
    }

    @Test
    public void giftCodeReceivedFromTheWelfarePage() {
        openHub("player86");
        click("game_fuli");
        View gift = row("bagListView", 0);
        waitLikeAUser();
        gift.findViewById(id("get")).performClick();
        runUntil(() -> text("mark").contains("CDK-G1-"));
    }

    @Test
    public void gameMenuOpensTheWallet() {
        loginToGame("player51");
        com.telrotia.hssdk.notproguard.HSSDK.showGameDialog();
        click("wallet");
        runUntil(() -> host.top() instanceof com.telrotia.hssdk.view.WalletAct);
    }

    @Test
    public void gameMenuGiftShowsInTheBag() {
        loginToGame("player89");
        com.telrotia.hssdk.notproguard.HSSDK.showGameDialog();
        click("ll_gift");
        runUntil(() -> host.top() instanceof com.telrotia.hssdk.view.GiftFrameAct);
        View gift = row("gift_listView", 0);
        waitLikeAUser();
        gift.findViewById(id("get")).performClick();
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

    /** The shown text view with exactly this text, in the dialogs on screen. */
    private android.widget.TextView textView(String text) {
        java.util.function.Supplier<android.widget.TextView> find = () -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) continue;
                java.util.ArrayList<View> found = new java.util.ArrayList<>();
                dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                for (View v : found) {
                    if (v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) return (android.widget.TextView) v;
                }
            }
            return null;
        };
        runUntil(() -> find.get() != null);
        return find.get();
    }

    @Test
    public void newsOpensEachTime() {
        openHub("player87");
        click("game_zixun");
        for (int i = 0; i < 2; i++) {
            View row = (View) textView("版本更新公告").getParent();
            waitLikeAUser();
            row.findViewById(id("parent")).performClick();
            runUntil(() -> view("web_view") instanceof android.webkit.WebView && "https://www.gamesdk.example/news/1".equals(
                    shadowOf((android.webkit.WebView) view("web_view")).getLastLoadedUrl()));
            click("close_btn");
        }
    }

    @Test
    public void userCenterShowsTheAccountAndItsIdCard() {
        openHub("player88");
        click("user_center");
        textView("账号:player88");
        textView("欢迎来到游戏");
        click("check_id");
        runUntil(() -> text("set_id").equals("身份证：1101**********1234"));
        assertEquals("姓名：张三", text("set_name"));
    }

    @Test
    public void draggingOntoTheHideAreaClosesTheButton() {
        loginToGame("player52");
        View button = view("drag");
        int width = com.telrotia.hssdk.util.DimensionUtil.getWidth(game);
        int height = com.telrotia.hssdk.util.DimensionUtil.getHeight(game);
        float toX = width / 2f + button.getMeasuredWidth() / 2f;
        float toY = height - 160 + button.getMeasuredHeight() / 2f;
        touch(button, 20, 20, toX, toY);
        runUntil(() -> "悬浮球已关闭，待下次启动游戏时将会重新弹出".equals(String.valueOf(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(!com.telrotia.hssdk.view.TestDialogFra.isShowTestDialogFra);
    }
}
