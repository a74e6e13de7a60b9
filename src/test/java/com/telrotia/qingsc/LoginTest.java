package com.telrotia.qingsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrotia.hsdk.model.LoginInfo;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTest {

    /** Phone + SMS code: the game's onSuccess gets the server's login info and the user is stored. */
    @Test
    public void phoneAndSmsCode() {
        click("page_check_box");
        type("et_phone_number", "13800000001");
        click("tv_get_verification_code");
        dialogWith("et_code");
        String code = StubServerProcess.call("sms", "mobile", "13800000001");
        type("et_code", code);
        runUntil(() -> !android.text.TextUtils.isEmpty(LoginInfo.getCurrentUser().getUid()));

        String uid = StubServerProcess.call("user", "mobile", "13800000001");
        assertEquals(uid, LoginInfo.getCurrentUser().getUid());
        assertEquals(uid, HSLoginInfo.getCurrentLoginInfo().getUid());
        assertTrue(HSUserInfo.isLogin());
        assertEquals("13800000001", HSUserInfo.getCurrentUser().getMobile());
    }
}
