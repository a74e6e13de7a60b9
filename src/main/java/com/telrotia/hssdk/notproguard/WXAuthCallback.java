/*
 * onSuccess receives WXInfoData; onError receives an integer code and a message.
 */
package com.telrotia.hssdk.notproguard;

import com.telrotia.hssdk.entity.WXInfoData;

public interface WXAuthCallback {

    void onSuccess(WXInfoData data);

    void onError(int errorCode, String errorMsg);
}
