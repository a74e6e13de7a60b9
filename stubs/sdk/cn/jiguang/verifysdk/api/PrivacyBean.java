// Stand-in for the carrier one-click sign-in SDK (cn.jiguang.verifysdk), which no package registry serves. A sign-in service: a plain stand-in. No carrier is reachable here, so checkVerifyEnable answers false unless a test's own call enables it.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    private final String name;
    private final String url;
    private final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }
}
