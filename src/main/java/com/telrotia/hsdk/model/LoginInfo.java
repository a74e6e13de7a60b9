/*
 * User session record that moves between memory and the shared SPUtils store. login writes name,
 * token, uid, show name and avatar under Constants keys. getCurrentUser builds a fresh instance
 * from those same five keys. Fields that login does not write, such as time, sign, age and
 * u_token, come back unset from getCurrentUser.
 */
package com.telrotia.hsdk.model;

import com.telrotia.hsdk.util.Constants;
import com.telrotia.hssdk.blankj.SPUtils;

public class LoginInfo {


    private String token;

    private Integer time;
    private String uid;
    private String userName;
    private String headPic;
    private String showName;
    private String sign;
    private int age;

    public String getU_token() {
        return u_token;
    }

    /**
     * No setter exists, so code outside this class can only read this value.
     */
    private String u_token;

    @Override
    public String toString() {
        // Only token and uid are printed; every other field is left out.
        return "LoginInfo{" +
                "token='" + token + '\'' +
                ", uid=" + uid +
                '}';
    }

    public String getSign() {
        return sign;
    }
    public int getAge() {
        return age;
    }
    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }


    /**
     * 保存登录用户的信息
     */
    public void login() {
        SPUtils.getInstance().put(Constants.NAME, userName);
        // Token and uid are the only writes here that pass the extra true argument.
        SPUtils.getInstance().put(Constants.TOKEN, token,true);
        SPUtils.getInstance().put(Constants.UID, uid,true);
        // A null show name is stored as an empty string instead.
        SPUtils.getInstance().put(Constants.SHOW_NAME, showName == null ? "" : showName);
        // A null avatar skips the write, leaving any avatar saved by an earlier login in place.
        if (headPic != null) {
            SPUtils.getInstance().put(Constants.AVATAR, headPic);
        }
    }

    /**
     * 获取当前登录的用户信息
     */
    public static LoginInfo getCurrentUser() {
        LoginInfo user = new LoginInfo();
        user.setHeadPic(SPUtils.getInstance().getString(Constants.AVATAR));
        user.setShowName(SPUtils.getInstance().getString(Constants.SHOW_NAME));
        user.setUid(SPUtils.getInstance().getString(Constants.UID));
        user.setUserName(SPUtils.getInstance().getString(Constants.NAME));
        user.setToken(SPUtils.getInstance().getString(Constants.TOKEN));
        return user;
    }


}
