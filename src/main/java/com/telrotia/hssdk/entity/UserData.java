/*
 * Holds a user's profile and account flags as parsed from a response: balances and identity values
 * are Strings, and binding and verification switches are ints. Getters and setters only store and
 * return fields, with no conversion, so numeric-looking values such as wallet arrive as text. An
 * absent key leaves a String field null and an int field 0. Only bindWechatMp has an explicit
 * initial value, and that value equals the int default.
 */
package com.telrotia.hssdk.entity;

public class UserData {

    /**
     * face :
     * userName : 1
     * isSign : false
     * wallet : 10000
     * integral : 0
     * vip : 0
     * coin : 0
     */
    private String face, userName, isSign, vip, email, wallet, integral, mobile, coin;
    /**
     * Reads 0 unless set; the flags here have no range check, so any int from the data is kept.
     */
    private int bindAlipay;
    //是否绑定手机
    private int bindPhone;
    //是否强制实名制
    private int fcm;
    //注册用户，是否填写所绑定手机号的弹框按钮提示去掉
    private int closeBindMobileBtb;
    //1实名验证 不返回提交信息
    private int realIdCardOpen;

    //公众号绑定，为1则显示退出按钮
    private int bindWechatMp = 0;
    /**
     * Stays null until set, since it has no declared default, unlike bindWechatMp.
     */
    private String bindWechatMpKey;
    private String bindWechatMpName;

    public int getCloseBindMobileBtb() {
        return closeBindMobileBtb;
    }

    public void setCloseBindMobileBtb(int closeBindMobileBtb) {
        this.closeBindMobileBtb = closeBindMobileBtb;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getBindAlipay() {
        return bindAlipay;
    }

    public void setBindAlipay(int bindAlipay) {
        this.bindAlipay = bindAlipay;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Stored as text like vip and integral; null when the key was absent.
     */
    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /**
     * Kept as a String, as in the sample 10000, so arithmetic on it needs a parse by the caller.
     */
    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    /**
     * Returns text, not a boolean: the sample value false comes back as the String "false", so
     * tests must compare strings.
     */
    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * A String, sample "0", so it is compared as text.
     */
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getFcm() {
        return fcm;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public int getRealIdCardOpen() {
        return realIdCardOpen;
    }

    public void setRealIdCardOpen(int realIdCardOpen) {
        this.realIdCardOpen = realIdCardOpen;
    }


    public int getBindWechatMp() {
        return bindWechatMp;
    }

    public void setBindWechatMp(int bindWechatMp) {
        this.bindWechatMp = bindWechatMp;
    }

    public String getBindWechatMpKey() {
        return bindWechatMpKey;
    }

    public void setBindWechatMpKey(String bindWechatMpKey) {
        this.bindWechatMpKey = bindWechatMpKey;
    }

    public String getBindWechatMpName() {
        return bindWechatMpName;
    }

    public void setBindWechatMpName(String bindWechatMpName) {
        this.bindWechatMpName = bindWechatMpName;
    }
}
