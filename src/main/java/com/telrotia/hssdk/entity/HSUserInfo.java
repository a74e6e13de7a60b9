/*
 * Keeps the signed-in user across runs in one private preferences file. save writes the Gson form
 * of the object together with separate token, uid and loginTag keys. getCurrentUser rebuilds the
 * object from that JSON, while isLogin looks only at the token key. Because these two read
 * different keys, they agree only when both were written by the same save.
 */
package com.telrotia.hssdk.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telrotia.hssdk.notproguard.HSSDK;

/**
 * The signed-in user as the server sends it. It is kept in the "HSSDK" preferences file: the whole
 * user under "userInfo", and "token" and "uid" on their own, which HttpUtil sends with each request
 * and logout clears with the file.
 */
public class HSUserInfo {
    private static final String PREFS = "HSSDK";

    private String uid;
    private String token;
    private String userName;
    private String mobile;
    private String password;
    private String reg;
    private String showName;
    private String time;
    private String headPic;
    private String idcard_bind_status;
    private String mobile_bind_status;
    private int message_count;
    private int is_new_user;
    private int bind_mobile_time;
    private int open_float;
    private int loginType;
    private String openid;
    private String unionid;

    /**
     * Opens the preferences on every call and needs HSSDK.getApplicationContext() to return a
     * context; if it returns null, this throws a NullPointerException.
     */
    private static SharedPreferences prefs() {
        return HSSDK.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        // An empty or missing token counts as signed out, whatever the stored userInfo JSON holds.
        return !TextUtils.isEmpty(prefs().getString("token", ""));
    }

    /** The stored user, or an empty one when nobody is signed in. */
    public static HSUserInfo getCurrentUser() {
        // Gson returns null for an empty string, so when no JSON is stored the result falls back
        // to a new user whose fields are all null or zero.
        HSUserInfo user = new Gson().fromJson(prefs().getString("userInfo", ""), HSUserInfo.class);
        return user == null ? new HSUserInfo() : user;
    }

    public void save() {
        // Reuses the stored loginTag, so re-saving an updated user keeps the recorded sign-in way;
        // with no tag stored, it saves an empty one.
        save(prefs().getString("loginTag", ""));
    }

    /** Stores this user as the signed-in one; loginTag names the way the user signed in. */
    public void save(String loginTag) {
        // Gson leaves null fields out of the JSON, and putString with a null value removes that
        // key. So saving a user whose token is null clears the token key and makes isLogin return
        // false. commit writes synchronously, and its boolean result is not checked.
        prefs().edit()
                .putString("userInfo", new Gson().toJson(this))
                .putString("token", token)
                .putString("uid", uid)
                .putString("loginTag", loginTag)
                .commit();
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        // Returns an empty string instead of null, as getReg does.
        return mobile == null ? "" : mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getReg() {
        return reg == null ? "" : reg;
    }

    public String getShowName() {
        return showName;
    }

    public String getTime() {
        return time;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getIdcard_bind_status() {
        return idcard_bind_status;
    }

    public void setIdcard_bind_status(String idcard_bind_status) {
        this.idcard_bind_status = idcard_bind_status;
    }

    public String getMobile_bind_status() {
        return mobile_bind_status;
    }

    public void setMobile_bind_status(String mobile_bind_status) {
        this.mobile_bind_status = mobile_bind_status;
    }

    public int getMessage_count() {
        return message_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public int getBind_mobile_time() {
        return bind_mobile_time;
    }

    public int getOpen_float() {
        return open_float;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
