// Stand-in for the carrier one-click sign-in SDK (cn.jiguang.verifysdk), which no package registry serves. A sign-in service: a plain stand-in. No carrier is reachable here, so checkVerifyEnable answers false unless a test's own call enables it.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
