// Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no package registry serves. A sign-in service: a plain stand-in. No QQ app is installed here, so login reports an error.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
