package com.telrotia.hsdk;

import android.app.Application;

import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.PhoneUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.notproguard.HSLifeSycleCallBack;
import com.telrotia.hssdk.notproguard.HSSDK;

/**
 * The game app: starts the SDK with the game id from the manifest's meta-data and keeps the ids
 * that PostUtil and the page bridge send.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; initSdk reads it, so initSdk must run only after onCreate.
     */
    private static MyApplication instance;
    private boolean sdkStarted;

    public static HSLifeSycleCallBack hsLifeSycleCallBack;
    /**
     * GID and MID come from the SDK, and PID through GU_CHANNEL_TYPE from Constant. OAID and IMEI
     * stay null until initSdk runs.
     */
    public static String appId, GID, MID, PID, MTID, MTTID, GU_CHANNEL_ID, GU_CHANNEL_TYPE, OAID, IMEI;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Reads the "game_id" meta-data from the manifest. HSSDK.init needs this id, so it is read
        // first.
        appId = HSSDK.getMetaData(this, "game_id");
        hsLifeSycleCallBack = HSSDK.init(this, appId);
        GID = HSSDK.getGame_id();
        MID = HSSDK.getMid();
        PID = Constant.PID;
        MTID = Constant.MTID;
        MTTID = Constant.MTTID;
        GU_CHANNEL_ID = Constant.GU_CHANNEL_ID;
        GU_CHANNEL_TYPE = Constant.GU_CHANNEL_TYPE;
    }

    /** Starts the SDK's services once; the device ids are read after it. */
    public static void initSdk(Application app) {
        if (instance.sdkStarted) {
            return;
        }
        // The flag is set before the SDK call, so an exception from initSdk does not lead to a
        // second start.
        instance.sdkStarted = true;
        HSSDK.initSdk(app, appId);
        // OAID is read from the default prefs under "oaid", with "" when nothing is stored.
        OAID = SPUtils.getInstance().getString("oaid", "");
        IMEI = PhoneUtils.getIMEI();
    }
}
