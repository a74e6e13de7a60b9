// Stand-in for the push service SDK (cn.jpush.android), which no package registry serves. A push service: a plain stand-in that keeps the alias it is given.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(context, intent == null ? 0 : intent.getIntExtra("type", 0));
    }

    public void onWake(Context context, int wakeType) {
    }

    public void onWake(int wakeType) {
    }
}
