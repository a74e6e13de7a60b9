/*
 * Reports completed payments for ad attribution. postOrder asks the server whether an order's
 * callback is ready. When callback_status is 1 it collects phone data, posts the raw order JSON to
 * an activation endpoint, drops the order from the local cache and schedules one purchase event
 * per money_list entry. Otherwise it re-polls every 20 seconds through a shared Handler and
 * records the attempt count in a JSON map stored in SPUtils under Constant.TT_TEMP. A failed
 * request or running out of retries clears the Handler's pending tasks and resets the static
 * counter, which all orders share.
 */
package com.telrotia.hssdk.util;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.OrderResult;
import com.telrotia.hssdk.entity.TTEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.PhoneDataUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TtHuiChuanUtils {

    private static final String TAG = "tt_hc";
    /**
     * Created lazily inside the success callback, so it binds to the Looper of the thread running
     * that callback; nulled by stopLoopHandler so the next retry creates a fresh one.
     */
    private static Handler handlerTTStop;
    /**
     * Shared by every order. A retry runs while it is at most 5 before incrementing, so values go
     * 1 through 6: six re-polls after the first request, then the loop stops at 6.
     */
    private static int queryNum = 0;
    private static long DELAYED_TIME = 20 * 1000;

    /**
     * 头条订单回传接口
     */
    public static void postOrder(final String oid, final String payType) {

        //调试使用
        Log.e(TAG, String.format("订单ID:%S,支付方式:%s", oid, payType));

        //请求参数
        String cid = HSSDK.getMid();
        String token = HSUserInfo.getCurrentUser().getToken();

        HttpUtil.url(Constant.PAY_CHECKORDERCALLBACK)
                .add("cid", cid)
                .add("oid", oid)
                .add("token", token)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        Log.d(TAG, String.format("返回数据：%s", json));
                        Gson gson = new Gson();
                        OrderResult orderInfo = gson.fromJson(json, OrderResult.class);
                        if (orderInfo == null) {
                            Log.e(TAG, "orderInfo is null");
                            return;
                        }
                        // Only status 1 triggers reporting; any other value schedules a re-check
                        // instead.
                        if (orderInfo.getCallback_status() == 1) {
                            //主动收集手机数据
                            PhoneDataUtil.mobileData();
                            //且上传到AD打点，上传头条log
                            List<OrderResult.MoneyListBean> money_list = orderInfo.getMoney_list();
                            // Returning here skips the activation post and the cache removal, and
                            // schedules no retry, so the order stays cached.
                            if (money_list == null) {
                                Log.e(TAG, "money_list is null");
                                return;
                            }
                            // The activation post and cache removal happen once per order, before
                            // the per-entry events are scheduled.
                            callBackDataTT(json, payType, oid);
                            removeMapOrder(oid);
                            for (final OrderResult.MoneyListBean orderBean : money_list) {
                                //            上报订单给头条.
                                HandleUtil.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A money value that is not an integer is caught here, so
                                        // only that one event is lost.
                                        try {
                                            TouTiaoReport.onEventPurchase("money", "yuanbao",
                                                    orderBean.getOid(), 1,
                                                    payType, "¥", true, Integer.parseInt(orderBean.getMoney()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, Long.parseLong(orderBean.getS()));//dalay延迟执行  模拟打点 损耗时间
                            }
                            return;
                        } else {
                            if (handlerTTStop == null) {
                                handlerTTStop = new Handler();
                            }
                            //延迟后重新检测
                            handlerTTStop.postDelayed(new Runnable() {
                                public void run() {
                                    if (queryNum <= 5) {
                                        queryNum++;
                                        // The re-poll is sent before the count is saved;
                                        // saveMapOrder only updates orders already in the cached
                                        // map.
                                        postOrder(oid, payType);
                                        saveMapOrder(oid, queryNum, payType);
                                    } else {
                                        // Clears every pending runnable on the shared Handler,
                                        // including retries queued for other orders.
                                        stopLoopHandler();
                                        queryNum = 0;
                                        removeMapOrder(oid);//移除订单
                                    }
                                }
                            }, DELAYED_TIME);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg, String url) {
                        Log.e(TAG, "头条查询订单失败:" + code + "---" + msg + "--" + url);
                        // The order stays in the local cache after a failure; only the loop and
                        // counter are reset.
                        stopLoopHandler();
                        queryNum = 0;
                    }
                });
    }

    /**
     * 释放handler
     */
    private static void stopLoopHandler() {
        if (handlerTTStop != null) {
            // A null token removes all pending callbacks and messages, not just this order's.
            handlerTTStop.removeCallbacksAndMessages(null);
            handlerTTStop = null;
        }
    }

    /**
     * AD打点 头条支付回调
     *
     * @param orderJson 订单查询返回的数据
     */
    private static void callBackDataTT(String orderJson, String payType, String oid) {
        // Sends the raw order-check JSON with type "pay"; onFailed is empty, so a failure here is
        // silent.
        HttpUtil.url("https://www.gamesdk.example/mobile/toutiao/activate")
                .add("uid", HSUserInfo.getCurrentUser().getUid())
                .add("info", orderJson)
                .add("type", "pay")
                .add("pay_type", payType)
                .add("order_id", oid)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        LogUtils.d("checkOrder: success");
                    }

                    @Override
                    public void onFailed(String code, String msg, String url) {

                    }
                });
    }

    /**
     * 删除本地保存订单
     *
     * @param oid
     */
    private static void removeMapOrder(String oid) {
        try {
            String temp = SPUtils.getInstance().getString(Constant.TT_TEMP, "");
            Gson gson = new Gson();
            // An empty stored string makes Gson return null, which the check below handles.
            Map<String, TTEntry> cacheMap = gson.fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {
            }.getType());
            if (cacheMap == null) {
                Log.e("当前本地订单为空：", oid);
                return;
            }
            Log.e("removeMap", oid);
            Log.e("removeMap1", cacheMap.size() + "");
            if (cacheMap.size() > 0) {
                if (cacheMap.containsKey(oid)) {
                    LogA.d("当前进行头条订单移除：" + oid);
                    cacheMap.remove(oid);
                }
            }
            // The map is written back even when oid was absent, so the stored JSON is always
            // re-serialized.
            String tempJson = gson.toJson(cacheMap);
            SPUtils.getInstance().put(Constant.TT_TEMP, tempJson);
            LogA.e("当前移除订单后的本地头条订单：" + SPUtils.getInstance().getString(Constant.TT_TEMP, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 缓存未回传订单
     *
     * @param oid
     * @param num
     * @param payType
     */
    private static void saveMapOrder(String oid, int num, String payType) {
        try {
            Log.e("saveMap", oid);
            String temp = SPUtils.getInstance().getString(Constant.TT_TEMP, "");
            Gson gson = new Gson();
            Map<String, TTEntry> cacheMap = gson.fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {
            }.getType());
            // With nothing stored, cacheMap is null and this throws; the catch swallows it and
            // nothing is saved.
            Log.e("saveMap1", cacheMap.size() + "");
            if (cacheMap.size() > 0) {
                // Only orders already present are updated; a new oid is never added here.
                if (cacheMap.containsKey(oid)) {
                    // The entry is removed once the count reaches 5. For example, on the fifth
                    // retry num is 5 and the entry is dropped, so the sixth retry finds no key.
                    if (num >= 5) {
                        cacheMap.remove(oid);
                    } else {
                        TTEntry entry = new TTEntry();
                        entry.setNum(num);
                        entry.setOrderNum(oid);
                        entry.setPayType(payType);
                        cacheMap.put(oid, entry);
                    }
                }
            }
            String tempJson = gson.toJson(cacheMap);
            SPUtils.getInstance().put(Constant.TT_TEMP, tempJson);
            Log.e("temp", SPUtils.getInstance().getString(Constant.TT_TEMP, ""));
            Log.e("saveMap2", cacheMap.size() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
