/*
 * Keeps an account record, username, password, uid and mobile, mirrored into SPUtils storage under
 * quick_-prefixed keys. saveLocal writes all four, saveUid and savePhone overwrite one key each,
 * and getInstance reads the keys back, giving empty strings and uid 0 for keys never saved.
 */
package com.telrotia.hssdk.entity;

import com.telrotia.hssdk.blankj.SPUtils;

public class QuickAccountBean {

    private String username;
    private String password;
    private int uid;
    private String mobile;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void saveLocal() {
        SPUtils.getInstance().put("quick_username", username);
        SPUtils.getInstance().put("quick_password", password);
        SPUtils.getInstance().put("quick_uid", uid);
        SPUtils.getInstance().put("quick_mobile", mobile);
    }

    /**
     * A null argument writes nothing, leaving any stored uid in place; text that does not parse
     * stores 0, so "42" stores 42 but "abc" or " 42" stores 0.
     */
    public void saveUid(String uid) {
        if (uid == null) return;
        int uidLocal = 0;
        try {
            uidLocal = Integer.parseInt(uid);
        } catch (Exception e) {
            // not a number: store 0
        }
        SPUtils.getInstance().put("quick_uid", uidLocal);
    }

    public void savePhone(String phone) {
        SPUtils.getInstance().put("quick_mobile", phone);
    }

    /**
     * Builds a fresh object on each call rather than returning a shared one; setters on it change
     * no stored values until a save method runs.
     */
    public static QuickAccountBean getInstance() {
        QuickAccountBean quickAccountBean = new QuickAccountBean();
        quickAccountBean.setUsername(SPUtils.getInstance().getString("quick_username", ""));
        quickAccountBean.setPassword(SPUtils.getInstance().getString("quick_password", ""));
        quickAccountBean.setUid(SPUtils.getInstance().getInt("quick_uid", 0));
        quickAccountBean.setMobile(SPUtils.getInstance().getString("quick_mobile", ""));
        return quickAccountBean;
    }
}
