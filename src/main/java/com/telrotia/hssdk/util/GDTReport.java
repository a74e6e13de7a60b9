/*
 * Wraps GDTAction conversion reporting behind a persisted isGDT flag. init sets the flag only when
 * the configured ID passes its checks, then starts GDTAction with the channel ID from HSSDK and
 * logs an app start. Every other method reports only while the flag is true, so calls made before
 * a successful init are dropped.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.math.BigDecimal;

import org.json.JSONObject;

public class GDTReport {
    public static String TAG = "gdt_event";
    public static void init(Context mContext){



        // The IDs "1" and "0", and any ID of four characters or fewer, are rejected, and the
        // stored flag is left as it was.
        if(Constant.GDTID.equals("1")||Constant.GDTID.equals("0")||cheack(Constant.GDTID))return;

        // Set before startApp, which checks this flag.
        SPUtils.getInstance().put("isGDT", true);

        GDTAction.init(mContext, Constant.GDTID, Constant.GDTKEY, HSSDK.getMid());
        HSLog.i(TAG,"广点通初始化,ID:"+Constant.GDTID+",渠道ID:"+HSSDK.getMid());

        startApp();
    }
    public static void onEventRegister(String variableName) {
        if (SPUtils.getInstance().getBoolean("isGDT")) {
            ActionUtils.onRegister(variableName, true);
            HSLog.i(TAG,"广点通注册事件 onEventRegister : "+variableName);
        }
    }

    public static void onEventPurchase(String orderId, String amount,String paymentChannel) {
        if (SPUtils.getInstance().getBoolean("isGDT")) {
            try {

                // An empty or null amount is skipped; a non-numeric one makes BigDecimal throw,
                // and the exception is caught below.
                if (TextUtils.isEmpty(amount)) {
                    HSLog.i(TAG,"广点通付费事件：上传金额为空，不回传");
                    return;
                }
                JSONObject purchase = new JSONObject();
                // The amount string is read as yuan, so "6.50" becomes 650. intValue drops any
                // fraction below one fen, so "0.015" gives 1.
                purchase.put("value", new BigDecimal(amount).multiply(BigDecimal.valueOf(100)).intValue()); // 请注意，这里的单位是分
                purchase.put("real_currency_type", "CNY");
                purchase.put("is_success", true);
                purchase.put("content_id", orderId);
                purchase.put("payment_channel",paymentChannel);

                GDTAction.logAction("PURCHASE", purchase);
                HSLog.i(TAG,"广点通付费事件 onEventPurchase,订单ID:"+orderId+"   订单金额："+(new BigDecimal(amount).multiply(BigDecimal.valueOf(100)).intValue())+"  支付方式: "+paymentChannel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setUserUniqueId(String uniqueId) {
        if (SPUtils.getInstance().getBoolean("isGDT")) {
            GDTAction.setUserUniqueId(uniqueId);
            HSLog.i(TAG,"广点通设置setUserUniqueId："+uniqueId);
        }
    }

    public static void startApp() {
        if (SPUtils.getInstance().getBoolean("isGDT")) {
            GDTAction.logAction("START_APP");
            HSLog.i(TAG,"广点通 START_APP");
        }
    }
    /**
     * Returns true for IDs of length four or less, which init treats as unusable.
     */
    private static boolean cheack(String gdtId){
        if(gdtId.length()<=4){
            return true;
        }

        return false;
    }
}
