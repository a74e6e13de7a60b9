/*
 * Signs in from the login dialog by several routes: an SMS code with a resend, checks on the phone
 * number, a password for a phone number, a remembered account password, a password reset by SMS,
 * one-click carrier login, a saved login on the next start, and binding a phone after login.
 * Accounts and codes come from the stub server: addUser creates an account, sms returns the code
 * last sent to a number, and user maps a mobile or account to its uid. assertLoggedIn waits for a
 * uid and then checks that the three login-state holders agree with the stub.
 */
package com.telrotia.qingsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.telrotia.hsdk.model.LoginInfo;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jiguang.verifysdk.api.JVerificationInterface;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTest {

    @After
    public void noGateway() {
        // Clears the test gateway token, so the one-click login set by oneClickThroughTheCarrier
        // cannot carry into the next test.
        JVerificationInterface.setGatewayTokenForTest(null);
    }

    /** The game's onSuccess got the server's login info for this account, and the user is stored. */
    private void assertLoggedIn(String account) {
        // Login finishes asynchronously, so the test waits for a uid before it asks the stub which
        // uid the account has.
        runUntil(() -> !TextUtils.isEmpty(LoginInfo.getCurrentUser().getUid()));
        String uid = StubServerProcess.call("user", "mobile", account);
        assertEquals(uid, LoginInfo.getCurrentUser().getUid());
        assertEquals(uid, HSLoginInfo.getCurrentLoginInfo().getUid());
        assertTrue(HSUserInfo.isLogin());
        assertEquals(uid, HSUserInfo.getCurrentUser().getUid());
    }

    private void openCodeScreen(String mobile) {
        // Ticks page_check_box, enters the number and asks for a code, then waits for the dialog
        // with et_code.
        click("page_check_box");
        type("et_phone_number", mobile);
        click("tv_get_verification_code");
        dialogWith("et_code");
    }

    @Test
    public void phoneAndSmsCodeWithResend() {
        openCodeScreen("13800000001");
        String first = StubServerProcess.call("sms", "mobile", "13800000001");
        // Types a code that is sure to differ from the one sent: 111111 if the stub sent 000000,
        // and 000000 otherwise.
        type("et_code", "000000".equals(first) ? "111111" : "000000");
        runUntil(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Sixty-one seconds carries the clock past the resend countdown, so page_btn_getCode sends
        // a new code. The test waits until the stub's code differs from the first.
        host.skip(Duration.ofSeconds(61));
        click("page_btn_getCode");
        runUntil(() -> !first.equals(StubServerProcess.call("sms", "mobile", "13800000001")));
        type("et_code", StubServerProcess.call("sms", "mobile", "13800000001"));
        assertLoggedIn("13800000001");
        assertEquals("13800000001", HSUserInfo.getCurrentUser().getMobile());
    }

    @Test
    public void phoneScreenChecksTheNumber() {
        click("page_check_box");
        click("tv_get_verification_code");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type("et_phone_number", "1380000");
        click("tv_get_verification_code");
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        // Eleven digits that are no phone number: the server refuses, and the loading goes away
        // with its answer, well before the loading's own five seconds are up.
        type("et_phone_number", "23800000000");
        click("tv_get_verification_code");
        runUntil(() -> "手机号格式错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The one-second bound is what shows the loading closed with the answer and not through
        // its own timeout.
        host.runUntil(() -> game.getFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof com.telrotia.hssdk.view.custom.LoadingDialog), Duration.ofSeconds(1));
    }

    @Test
    public void passwordForPhoneNumber() {
        StubServerProcess.call("addUser", "account", "13800000002", "password", "secret2", "mobile", "13800000002");
        openCodeScreen("13800000002");
        click("tv_password_login");
        type("et_psw", "wrong");
        click("page_tv_one_login_acc");
        runUntil(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(HSUserInfo.isLogin());
        host.skip(Duration.ofSeconds(2));
        type("et_psw", "secret2");
        click("page_tv_one_login_acc");
        assertLoggedIn("13800000002");
    }

    @Test
    public void accountAndPasswordRemembered() {
        StubServerProcess.call("addUser", "account", "player3", "password", "secret3", "mobile", "13800000003");
        click("tv_other_way_login");
        click("page_check_box");
        type("page_edit_phone_login", "player3");
        // An empty password is refused with a toast, and the remember-password box starts out
        // ticked.
        type("page_edit_login_pwd", "");
        click("page_tv_one_login_acc");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue("remember password starts on", ((android.widget.CheckBox) dialogWith("page_check_box_pwd").findViewById(id("page_check_box_pwd"))).isChecked());
        type("page_edit_login_pwd", "secret3");
        host.skip(Duration.ofSeconds(2));
        click("page_tv_one_login_acc");
        assertLoggedIn("player3");
        // With remember password on, the account becomes the last cached login and the one entry
        // in the cached password list.
        assertEquals("player3", com.telrotia.hssdk.util.db.UserLoginDao.getInstance(game).getCachLastpwd().getPhone());
        assertEquals(1, com.telrotia.hssdk.util.db.UserLoginDao.getInstance(game).getCachpasswordList().size());
    }

    @Test
    public void forgottenPasswordBySms() {
        StubServerProcess.call("addUser", "account", "player4", "password", "old", "mobile", "13800000004");
        click("tv_other_way_login");
        click("tv_forget_psw");
        type("page_edit_forget_phone", "13800000004");
        click("page_tv_forget_getcode");
        typeSmsCode("page_edit_forget_code", "13800000004");
        type("page_edit_forget_new_pwd", "new4");
        click("page_tv_next");
        dialogWith("page_edit_login_pwd");
        click("page_check_box");
        type("page_edit_phone_login", "player4");
        type("page_edit_login_pwd", "new4");
        click("page_tv_one_login_acc");
        assertLoggedIn("player4");
    }

    @Test
    public void oneClickThroughTheCarrier() {
        host.closeAll();
        // The token names the number the carrier reports. It is set before startGame, so the
        // one-click path logs in with no input.
        JVerificationInterface.setGatewayTokenForTest("gateway:13800000005");
        startGame();
        assertLoggedIn("13800000005");
        assertEquals("13800000005", HSUserInfo.getCurrentUser().getMobile());
    }

    @Test
    public void savedLoginOnNextStart() {
        openCodeScreen("13800000006");
        type("et_code", StubServerProcess.call("sms", "mobile", "13800000006"));
        assertLoggedIn("13800000006");
        host.closeAll();
        // Even with uid removed from SPUtils, the next start signs in from the saved login, and
        // account_name shows the signing-in text first.
        com.telrotia.hssdk.blankj.SPUtils.getInstance().remove("uid");

        startGame();
        assertTrue(text("account_name").contains("正在登录"));
        assertLoggedIn("13800000006");
    }

    @Test
    public void bindPhoneAfterLogin() {
        StubServerProcess.call("addUser", "account", "player7", "password", "secret7");
        click("tv_other_way_login");
        click("page_check_box");
        type("page_edit_phone_login", "player7");
        type("page_edit_login_pwd", "secret7");
        click("page_tv_one_login_acc");
        assertLoggedIn("player7");

        // player7 has no mobile, and the bind form is filled in right after the login.
        type("phone", "13800000007");
        click("getCode");
        typeSmsCode("code", "13800000007");
        click("bind");
        runUntil(() -> "绑定成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The stub now maps the newly bound mobile to the uid that is logged in.
        assertEquals(HSUserInfo.getCurrentUser().getUid(), StubServerProcess.call("user", "mobile", "13800000007"));
    }
}
