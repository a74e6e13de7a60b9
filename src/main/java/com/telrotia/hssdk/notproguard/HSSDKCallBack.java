package com.telrotia.hssdk.notproguard;

public interface HSSDKCallBack {

    void onExistBtnClick();
    void onLogOutBtnClick();
}
