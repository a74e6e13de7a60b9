// Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no package registry serves. A sign-in service: a plain stand-in. No QQ app is installed here, so login reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Always false in this stub, so no session ever survives and callers must sign in each time;
     * the real SDK answers true while a session holds.
     */
    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed", appId));
        return -1;
    }

    public int login(Context context, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed", appId));
        return -1;
    }

    public void logout(Context context) {
    }

    /**
     * This stub never takes up the result or calls the listener; the real SDK passes QQ's answer
     * on to it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
