/*
 * Carries device and app identifiers as plain strings, each with a getter and a setter, so the
 * object can be filled field by field and read back. Nothing is checked, trimmed or converted on
 * the way in or out, and a field that was never set reads as null.
 */
package com.telrotia.hsdk.model.sdk;

public class JsDeviceInfo {
    private String androidId;
    private String app_version;
    private String gid;
    private String imei;
    private String mac;
    private String oaid;
    private String packagename;
    private String platform;

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
