/*
 * Launches the app under Robolectric against a stub server that is brought up once for the class,
 * accepts the privacy dialog and follows the splash to MainActivity's phone-login dialog. The
 * shared AppHost launches the app, polls the looper until a condition holds and closes every open
 * screen after each test, so the next test starts from nothing. Views are found by resource name
 * through id, and phoneLogin reads the top dialog only when it holds the phone-number field.
 */
package com.telrotia.qingsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.telrotia.hsdk.activity.MainActivity;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() {
        StubServerProcess.ensureUp();
    }

    /**
     * Resolves a view id from its resource name in the running application, through ResourceUtil.
     */
    private static int id(String name) {
        return ResourceUtil.getId(RuntimeEnvironment.getApplication(), name);
    }

    private final AppHost host = new AppHost();

    @After
    public void closeApp() {
        host.closeAll();
    }

    /** From the launcher, through the privacy step and the splash, to MainActivity showing the login screen. */
    @Test
    public void launcherReachesLoginScreen() {
        host.launch();
        // Waits up to five seconds for a dialog that carries a confirm button, the privacy step,
        // before the test clicks it.
        host.runUntil(() -> AppHost.topDialog() != null && AppHost.topDialog().findViewById(id("confirm")) != null,
                Duration.ofSeconds(5));
        AppHost.topDialog().findViewById(id("confirm")).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("userAgreementResult"));

        // Thirty seconds leaves time for the splash; phoneLogin stays null until the top dialog
        // holds et_phone_number.
        host.runUntil(() -> host.top() instanceof MainActivity && phoneLogin() != null, Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, phoneLogin().findViewById(id("et_phone_number")).getVisibility());
        // The splash registered the package receiver; it is gone, and took the receiver with it.
        assertTrue(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof com.telrotia.hssdk.util.BootReceiver));
    }

    private static Dialog phoneLogin() {
        Dialog dialog = AppHost.topDialog();
        return dialog != null && dialog.findViewById(id("et_phone_number")) != null ? dialog : null;
    }
}
