/*
 * Holder for a third-party channel login with four string fields: channel game id, code, account
 * and registration type. getCurrentChannelUser rebuilds an instance from values saved in the
 * SPUtils store.
 */
package com.telrotia.hsdk.model;

import static com.telrotia.hsdk.util.Constants.ACCOUNT_UID;
import static com.telrotia.hsdk.util.Constants.CHANNEL_GAMEID;
import static com.telrotia.hsdk.util.Constants.CODE_SESSIONID;

import com.telrotia.hssdk.blankj.SPUtils;

public class ThreeLoginData {

    /**
     * The underscored name is kept as it stands, and its getter and setter follow the same
     * spelling.
     */
    private String channel_game_id;
    private String code;
    private String account;
    private String regType;

    public String getChannel_game_id() {
        return channel_game_id;
    }

    public void setChannel_game_id(String channel_game_id) {
        this.channel_game_id = channel_game_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public void saveChannelUserInfo() {

    }

    public static ThreeLoginData getCurrentChannelUser() {
        // Reads account, code and channel game id from ACCOUNT_UID, CODE_SESSIONID and
        // CHANNEL_GAMEID. regType is read from no key, so it stays null on the result.
        ThreeLoginData data = new ThreeLoginData();
        data.setAccount(SPUtils.getInstance().getString(ACCOUNT_UID));
        data.setCode(SPUtils.getInstance().getString(CODE_SESSIONID));
        data.setChannel_game_id(SPUtils.getInstance().getString(CHANNEL_GAMEID));
        return data;
    }
}
