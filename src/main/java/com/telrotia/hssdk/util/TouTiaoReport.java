/*
 * Wraps the bytedance AppLog SDK to report init, register and purchase events. init runs only for
 * an APPID other than "0" or "1" that is longer than four characters. It then stores the isJRTT
 * flag, which onEventRegister and onEventPurchase check before they report anything. Each reported
 * event is also passed to LogicWin.uploadToutiaoLog with the AppLog header and a timestamp. The
 * time taken to load the OAID is measured into a shared static field, and a delayed task uploads
 * it.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.PhoneDataUtil;

import org.json.JSONObject;

/**
 * 头条sdk
 */
public class TouTiaoReport {
    public static String TAG = "toutiao";
    /**
     * Milliseconds from init to the OAID callback; -1 means the OAID has not arrived yet.
     */
    private static long INIT_OAID_TIME = -1;//头条获取oaid --- init耗时
    private static String INIT_EVENT="init_event";  //头条初始化事件key
    private static String REGISTER_EVENT="register_event";  //头条注册事件key
    private static String PURCHASER_EVENT="purchaser_event";  //头条支付事件key
    private static String RESUME_EVENT="resume_event";  //头条页面开始事件key
    private static String PAUSE_EVENT="pause_event";  //头条页面暂停事件key

    /**
     * 获取头条head_info
     * @return
     */
    public static String getToutiaoHeadInfo() {
        String headInfo;
        JSONObject headerInfo = AppLog.getHeader();
        if (headerInfo != null) {
            headInfo = headerInfo.toString();
        } else {
            // A fixed placeholder replaces a null header, so the uploaded log always carries a
            // string.
            headInfo = "toutiao headInfo is null";
        }
        return headInfo;
    }


    /**
     * 初始化。
     */
    public static void init(Context mContext, String APPID, String channelId, Activity activity) {
        // cheack returns true for an APPID of four characters or fewer, so e.g. "12345" goes on to
        // init and "1234" skips it.
        if (!APPID.equals("1") && !APPID.equals("0") && !cheack(APPID) ) {
            SPUtils.getInstance().put("isJRTT", true);  //默认接入头条
            InitConfig config = new InitConfig(APPID, channelId);
            config.setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    HSLog.d(TAG, "头条日志:-->  " + s);
                }
            });
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setLogEnable(true);//设置日志开关
            AppLog.setEncryptAndCompress(false);//设置是否对日志加密
            config.setEnablePlay(true);
            AppLog.init(mContext, config, activity);
            LogicWin.uploadToutiaoLog(INIT_EVENT, getToutiaoHeadInfo(), TimeUtils.getCurrentTime());

            HSLog.i(TAG,"头条初始化--->,APPPID:" + APPID + ",channelId：" + channelId);


            //单独监听头条oaid的获取，统计其耗时
            final long starTime = System.currentTimeMillis();
            // Reset on each init so a value from an earlier run is not reported.
            INIT_OAID_TIME = -1;
            AppLog.setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(Oaid oaid) {
                    final String id = oaid.id;
                    // The OAID is saved under oaid_toutiao, and the elapsed time is also stored in
                    // OtherConstants.AD_OAID_TIME as a string for later BI reports.
                    INIT_OAID_TIME = System.currentTimeMillis() - starTime;
                    SPUtils.getInstance().put("oaid_toutiao", id);
                    OtherConstants.AD_OAID_TIME = INIT_OAID_TIME +""; //当前进行bi埋点时，上报头条sdk的获取oaid耗时时间
                    Log.d(TAG, "头条sdk:" + id);
                    // Once the OAID has loaded, the current activity, if there is one, is passed
                    // through onPause and then onResume.
                    if (HSSDK.getActivity() != null) {
                        onPause(HSSDK.getActivity());
                        onResume(HSSDK.getActivity());
                    }
                }
            });

            // The report runs 2000 ms after init with whatever INIT_OAID_TIME holds at that
            // moment, so an OAID that loads later is sent as -1.
            HandleUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PhoneDataUtil.reportData("https://www.gamesdk.example/mobile/activation/index", INIT_OAID_TIME  +""); //当前进行bi埋点时，上报头条sdk的获取oaid耗时时间
                }
            },2000);

        }
    }




    private static boolean cheack(String APPID) {
        if (APPID.length() <=4){
            return true;
        }
        return false;
    }



    /**
     * 注册事件统计。
     */
    public static void onEventRegister(String method) {
        // Reports only after init has stored isJRTT=true; a missing flag reads as false.
        if (SPUtils.getInstance().getBoolean("isJRTT",false)) {
            GameReportHelper.onEventRegister(method, true);
            //注册之后增加log上报
            HSLog.i(TAG, "头条注册事件 onEventRegister : " + method);
            // Besides AppLog, the registration is posted to the server with the user id, mid, game
            // id and register method. Both callbacks are empty, so the result is ignored.
            LogicWin.uploadToutiaoLog(REGISTER_EVENT, getToutiaoHeadInfo(), TimeUtils.getCurrentTime());
            //大厅注册HTTP上报
            HttpUtil.url("https://www.gamesdk.example/mobile/toutiao/activate")
                    .add("uid", HSUserInfo.getCurrentUser().getUid())
                    .add("mid", HSSDK.getMid())
                    .add("gid", HSSDK.getAppid())
                    .add("type", "reg")
                    .add("reg_type", method)
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String json, String msg) {

                        }

                        @Override
                        public void onFailed(String code, String msg, String url) {

                        }
                    });
        }

    }

    /**
     * 支付统计。
     *
     * @param orderid  订单ID
     * @param currencyAmount 订单金额
     */
    public static void onEventPurchase(String network, String currency,
                                       String orderid, int amount, String method,
                                       String currencySymbol, boolean success, int currencyAmount) {

        HSLog.i("TAG", "头条付费事件: " + method + "   订单ID:" + orderid + "   订单金额：" + currencyAmount+ " boolen"+SPUtils.getInstance().getBoolean("isJRTT"));

        // Uses the same isJRTT gate as registration. The log line above is written whether or not
        // the event is sent.
        if (SPUtils.getInstance().getBoolean("isJRTT")){
            GameReportHelper.onEventPurchase(network, currency, orderid, amount,
                    method, currencySymbol, success, currencyAmount);
            LogicWin.uploadToutiaoLog(PURCHASER_EVENT, getToutiaoHeadInfo(), TimeUtils.getCurrentTime());
            HSLog.i(TAG, "头条付费事件 onEventPurchase : "+method+"   订单ID:" + orderid + "   订单金额：" +currencyAmount);
        }

    }




    /**
     * AppLog启动接口。
     *
     * @param activity
     */
    public static void onResume(Context activity) {
    }

    /**
     * Applog暂停接口.
     *
     * @param activity
     */
    public static void onPause(Context activity) {
    }


}
