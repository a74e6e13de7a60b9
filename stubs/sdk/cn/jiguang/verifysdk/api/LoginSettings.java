// Stand-in for the carrier one-click sign-in SDK (cn.jiguang.verifysdk), which no package registry serves. A sign-in service: a plain stand-in. No carrier is reachable here, so checkVerifyEnable answers false unless a test's own call enables it.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    boolean autoFinish = true;
    int timeout;
    AuthPageEventListener authPageEventListener;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        this.authPageEventListener = listener;
    }
}
