/*
 * Only onSuccess, which takes HSLoginInfo, is abstract; the other four hooks default to empty.
 */
package com.telrotia.hssdk.notproguard;

public abstract class HSLoginCallBack {

    public abstract void onSuccess(HSLoginInfo loginInfo);
    public void onCancel() {

    }

    public void onFailed() {
    }

    public void onDismiss() {

    }

    public void onComplete(){

    }
}
