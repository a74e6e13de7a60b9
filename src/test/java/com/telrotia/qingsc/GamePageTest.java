/*
 * Tests that the game page loads after a password login, after a login restored from saved state,
 * and after a first phone sign-up with a real name, and that a minor's login leads to a play-time
 * request. Each test starts from the MainActivity that GameTest builds.
 */
package com.telrotia.qingsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePageTest extends GameTest {

    @Test
    public void gamePageAfterFreshLogin() {
        String uid = loginToGame("player20");
        assertTrue(gamePage().contains("uid=" + uid));
        assertEquals(View.VISIBLE, game.findViewById(com.telrotia.hssdk.R.id.web_view).getVisibility());
    }

    @Test
    public void gamePageAfterSavedLogin() {
        String uid = loginToGame("player21");
        // Closing every activity and running startGame again builds a new MainActivity with the
        // stored login, so the page must load with the same uid without any login taps.
        host.closeAll();
        startGame();
        runUntil(() -> gamePage() != null && gamePage().contains("uid=" + uid));
    }

    /** A new account fills in its real name first; then the game page loads. */
    @Test
    public void realNameBeforeTheGame() {
        click("page_check_box");
        type("et_phone_number", "13800000022");
        click("tv_get_verification_code");
        dialogWith("et_code");
        type("et_code", StubServerProcess.call("sms", "mobile", "13800000022"));
        type("name", "张三");
        type("cardnum", "1101011990");
        click("check_box");
        click("conform");
        // The ten-digit card number is refused with this toast and the form stays, so the full
        // eighteen-digit number can be typed into the same field.
        assertEquals("请输入正确的身份证号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type("cardnum", "110101199001011234");
        click("conform");
        runUntil(() -> gamePage() != null && gamePage().contains("/h5/game/"));
    }

    /** A minor who logs in is asked after for play time, though the game set no real-name callback. */
    @Test
    public void minorsPlayTimeIsAskedFor() {
        String uid = StubServerProcess.call("addUser", "account", "player24", "password", "pw-player24", "idcard", "110101201501011234");
        click("tv_other_way_login");
        click("page_check_box");
        type("page_edit_phone_login", "player24");
        type("page_edit_login_pwd", "pw-player24");
        click("page_tv_one_login_acc");
        // Only the stub's record of a getMinorAlert request carrying the uid is awaited; no dialog
        // is checked.
        runUntil(() -> String.valueOf(StubServerProcess.call("seen", "path", "/mobile/antiAddiction/getMinorAlert")).contains(uid));
    }
}
