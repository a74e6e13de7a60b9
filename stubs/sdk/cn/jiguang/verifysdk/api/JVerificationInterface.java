// Stand-in for the carrier one-click sign-in SDK (cn.jiguang.verifysdk), which no package registry serves. A sign-in service: a plain stand-in. No carrier is reachable here, so checkVerifyEnable answers false unless a test's own call enables it.
package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * Initialises at once and answers whether the carrier gateway can verify this device. Here none
 * can: verification is unavailable (code 2016), unless a test's own call sets an enabled token.
 */
public class JVerificationInterface {
    private static boolean initSuccess;
    private static String gatewayToken;

    /** For tests only: makes one-click sign-in available with the given carrier token. */
    public static void setGatewayTokenForTest(String token) {
        gatewayToken = token;
    }

    public static void init(Context context, RequestCallback<String> callback) {
        init(context, 5000, callback);
    }

    /**
     * The timeout is ignored and success is reported at once on the caller's thread, whereas the
     * real SDK initialises asynchronously.
     */
    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        initSuccess = true;
        if (callback != null) callback.onResult(8000, "init success");
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static boolean checkVerifyEnable(Context context) {
        return gatewayToken != null;
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (gatewayToken != null) listener.onResult(7000, "preLogin success");
        else listener.onResult(2016, "network type not supported");
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener) {
        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(autoFinish);
        loginAuth(context, settings, listener);
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(autoFinish);
        settings.setAuthPageEventListener(eventListener);
        loginAuth(context, settings, listener);
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (gatewayToken == null) {
            listener.onResult(2016, "network type not supported", "");
            return;
        }
        if (settings.authPageEventListener != null) settings.authPageEventListener.onEvent(2, "auth page shown");
        listener.onResult(6000, gatewayToken, "CM");
    }

    public static void dismissLoginAuthActivity() {
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        if (callback != null) callback.onResult(0, "dismissed");
    }
}
