package com.telrotia.qingsc;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrotia.hsdk.activity.MainActivity;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The jobs' tests start the game as the launcher chain leaves it (agreement given, permissions
 * answered) and drive its screens as a user would, against the server stand-in.
 */
public abstract class GameTest {

    /**
     * A fresh host is made for each start, so state from a closed run is never reused.
     */
    protected AppHost host;
    protected MainActivity game;
    private long lastClick;

    @BeforeClass
    public static void server() {
        // Runs once per test class, before any game starts.
        StubServerProcess.ensureUp();
    }

    /**
     * Public so that tests can call it again after host.closeAll() to stand for a restart.
     */
    @Before
    public void startGame() {
        // Both flags must be stored before the activity starts, because the launch reads them when
        // it begins.
        SPUtils.getInstance().put("userAgreementResult", true);
        SPUtils.getInstance().put(Constant.USER_PERMISSION, true);
        host = new AppHost();
        game = (MainActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @After
    public void closeGame() {
        host.closeAll();
    }

    protected static int id(String name) {
        return ResourceUtil.getId(RuntimeEnvironment.getApplication(), name);
    }

    /** The dialog on screen that holds a view with the given id, once it shows. */
    protected Dialog dialogWith(String idName) {
        // Each wait gives up after 20 seconds of host time.
        host.runUntil(() -> find(idName) != null, Duration.ofSeconds(20));
        return find(idName);
    }

    /**
     * Unlike findView, this looks only at the top dialog.
     */
    private static Dialog find(String idName) {
        Dialog dialog = AppHost.topDialog();
        return dialog != null && dialog.findViewById(id(idName)) != null ? dialog : null;
    }

    /** The shown view with the given id, once it shows. */
    protected View view(String idName) {
        // Returns only a view that is actually shown, so a hidden view with the same id in an
        // older dialog is passed over.
        host.runUntil(() -> findView(idName) != null, Duration.ofSeconds(20));
        return findView(idName);
    }

    /** The shown view with the id: in the dialogs on screen, newest first, then in the top screen. */
    private View findView(String idName) {
        java.util.List<Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Walks from the end of the list, so the newest shown dialog wins when several hold the
        // id.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id(idName)) : null;
            if (found != null && found.isShown()) return found;
        }
        // The top screen is searched only when no shown dialog has the view.
        View found = host.top() == null ? null : host.top().findViewById(id(idName));
        return found != null && found.isShown() ? found : null;
    }

    protected void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /** Types the code that the server stand-in sent to this phone, once it has sent one. */
    protected void typeSmsCode(String idName, String mobile) {
        runUntil(() -> StubServerProcess.call("sms", "mobile", mobile) != null);
        type(idName, StubServerProcess.call("sms", "mobile", mobile));
    }

    /** Taps the view, a second after the last tap, as a user would. */
    protected void click(String idName) {
        // Each tap first checks that the view is readable, then waits like a user, taps, and lets
        // 300 ms of host time run.
        tap(view(idName));
    }

    /** Taps the view with this id inside the given one, a list row for one. */
    protected void click(View within, String idName) {
        // This does not wait for the view to show; the row must already hold it.
        tap(within.findViewById(id(idName)));
    }

    private void tap(View view) {
        assertReadable(view);
        waitLikeAUser();
        view.performClick();
        // Lets the tap's posted work run before the next step checks the screen.
        host.runFor(Duration.ofMillis(300), false);
    }

    /**
     * What a user sees before a tap: the tapped view shows a word, or an image or fill when it
     * has none, and no view on its screen shows its own id's name as its word or hint.
     */
    private static void assertReadable(View tapped) {
        // The tapped view must have a resource id; its entry name is only used in the failure
        // message.
        String name = tapped.getResources().getResourceEntryName(tapped.getId());
        org.junit.Assert.assertTrue(name + " shows nothing to tap", shows(tapped));
        assertNoIdNames(tapped.getRootView());
    }

    /** A text view shows its word; a check box its word or box; any other view a fill, an image or a child that shows. */
    private static boolean shows(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        // A text view with an empty word counts as blank even if it has a background.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return true;
        // Check boxes fall through, so an empty one can still show its background or box.
        if (view instanceof TextView && !(view instanceof android.widget.CompoundButton)) return false;
        if (view.getBackground() != null) return true;
        if (view instanceof android.widget.CompoundButton) return ((android.widget.CompoundButton) view).getButtonDrawable() != null;
        if (view instanceof android.widget.ImageView) return ((android.widget.ImageView) view).getDrawable() != null;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // A group shows if any visible child shows, checked depth-first.
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i))) return true;
        }
        return false;
    }

    private static void assertNoIdNames(View view) {
        // Generated view ids are never above 0xffffff, while resource ids are. Only views with
        // resource ids are checked, so getResourceEntryName always has a name to return.
        if (view instanceof TextView && view.getId() > 0xffffff) {
            String name = view.getResources().getResourceEntryName(view.getId());
            org.junit.Assert.assertNotEquals(name, ((TextView) view).getText().toString());
            // String.valueOf turns a missing hint into "null", which only fails for a view whose
            // id is named "null".
            org.junit.Assert.assertNotEquals(name, String.valueOf(((TextView) view).getHint()));
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) assertNoIdNames(group.getChildAt(i));
        }
    }

    /** Lets a second pass since the last tap; the app times taps by the wall clock. */
    protected void waitLikeAUser() {
        // Host time moves a second for the app's timers. Real time only has to pass 900 ms since
        // the last tap, so back-to-back taps sleep at most that long.
        host.skip(Duration.ofSeconds(1));
        long wait = lastClick + 900 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastClick = System.currentTimeMillis();
    }

    protected String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** The system web view behind the game page. */
    protected android.webkit.WebView gameWebView() {
        // The game keeps a wrapper view here; getView gives the android WebView that Robolectric
        // shadows.
        return ((com.tencent.smtt.sdk.WebView) game.findViewById(com.telrotia.hssdk.R.id.web_view)).getView();
    }

    /** The page address the game's web view loaded last. */
    protected String gamePage() {
        // Null until the web view has loaded anything.
        return org.robolectric.Shadows.shadowOf(gameWebView()).getLastLoadedUrl();
    }

    /**
     * Signs a real-name adult account in through the account screen, waits for the game page and
     * confirms the real-name notice when it shows (once a process). Returns the account's uid.
     */
    protected String loginToGame(String account) {
        return loginToGame(account, mobileOf(account));
    }

    private static String mobileOf(String account) {
        // The phone number is 139 followed by eight digits of the name's hash. A hash of 123 gives
        // 13900000123. The same account always gets the same phone.
        return String.format("139%08d", Math.abs(account.hashCode()) % 100000000);
    }

    /** The same, for an account with this bound phone, or none when it is null. */
    protected String loginToGame(String account, String mobile) {
        // Every account made here has the same card number, one the game accepts as an adult's.
        String uid = mobile == null
                ? StubServerProcess.call("addUser", "account", account, "password", "pw-" + account, "idcard", "110101199001011234")
                : StubServerProcess.call("addUser", "account", account, "password", "pw-" + account, "idcard", "110101199001011234",
                        "mobile", mobile);
        click("tv_other_way_login");
        click("page_check_box");
        type("page_edit_phone_login", account);
        type("page_edit_login_pwd", "pw-" + account);
        click("page_tv_one_login_acc");
        runUntil(() -> gamePage() != null && gamePage().contains("/h5/game/"));
        // Waits at most 20 × 100 ms of host time for the notice. It may not show at all, so a
        // missing notice is not a failure.
        for (int i = 0; i < 20 && findView("conform") == null; i++) {
            host.runFor(Duration.ofMillis(100), false);
        }
        if (findView("conform") != null) click("conform");
        return uid;
    }

    /** Calls the bridge method the page names, with the page's arguments. */
    protected Object page(String method, String... args) {
        Object bridge = org.robolectric.Shadows.shadowOf(gameWebView()).getJavascriptInterface("hsWanAndroid");
        try {
            // Matches on name and argument count only, and the first such method found is called.
            // Every argument is a String.
            for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    Object result = m.invoke(bridge, (Object[]) args);
                    host.runFor(java.time.Duration.ofMillis(300), false);
                    return result;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Reached only when no method has this name and argument count.
        throw new IllegalArgumentException(method);
    }

    /** The game reports its role on server s1, as the page does on entering the game. */
    protected void enterRole() {
        page("roleReport", "0", "{\"serverId\":\"s1\",\"userId\":\"u1\",\"roleId\":\"r1\",\"roleName\":\"hero\","
                + "\"roleLevel\":\"1\",\"moneyNum\":\"0\",\"updateTime\":\"1700000000\",\"cpId\":\"c1\",\"upType\":\"0\",\"sign\":\"x\"}");
    }

    /** Signs in, enters a role, closes the announcement and taps the float button open. */
    protected String openHub(String account) {
        return openHub(account, mobileOf(account));
    }

    /** The same, for an account with this bound phone, or none; returns its uid. */
    protected String openHub(String account, String mobile) {
        String uid = loginToGame(account, mobile);
        enterRole();
        view("description");
        click("cancel");
        // Down and up at the same point, with no move, so the float button takes it as a tap.
        touch(view("drag"), 10, 10, 10, 10);
        view("view_page");
        return uid;
    }

    /** A row of the list with this id, once it has rows. */
    protected View row(String listId, int index) {
        android.widget.ListView list = (android.widget.ListView) view(listId);
        // getChildAt counts only the rows laid out on screen, so index must be among them.
        runUntil(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /** The shown text view with exactly this text, in the dialogs on screen. */
    protected android.widget.TextView textView(String text) {
        return textView(null, text);
    }

    /** The same, among the views with this id only (any id when it is null). */
    protected android.widget.TextView textView(String idName, String text) {
        java.util.function.Supplier<android.widget.TextView> find = () -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) continue;
                java.util.ArrayList<View> found = new java.util.ArrayList<>();
                // findViewsWithText also matches views that merely contain the text, so the exact
                // check below is needed.
                dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                for (View v : found) {
                    if (v.isShown() && (idName == null || v.getId() == id(idName))
                            && text.contentEquals(((android.widget.TextView) v).getText())) return (android.widget.TextView) v;
                }
            }
            return null;
        };
        runUntil(() -> find.get() != null);
        return find.get();
    }

    /** A finger on the view: down at (x, y), moved to (toX, toY), then up. */
    protected void touch(View view, float x, float y, float toX, float toY) {
        waitLikeAUser();
        // All three events share one down time, with the move at +50 ms and the up at +60 ms.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The move is sent only when the finger actually goes somewhere.
        if (toX != x || toY != y) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 60, android.view.MotionEvent.ACTION_UP, toX, toY, 0));
        // Leaves 600 ms of host time for what the gesture starts.
        host.runFor(Duration.ofMillis(600), false);
    }

    protected void runUntil(java.util.function.BooleanSupplier condition) {
        host.runUntil(condition, Duration.ofSeconds(20));
    }
}
