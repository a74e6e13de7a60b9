// Stand-in for the carrier one-click sign-in SDK (cn.jiguang.verifysdk), which no package registry serves. A sign-in service: a plain stand-in. No carrier is reachable here, so checkVerifyEnable answers false unless a test's own call enables it.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
