// Stand-in for the push service SDK (cn.jpush.android), which no package registry serves. A push service: a plain stand-in that keeps the alias it is given.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
