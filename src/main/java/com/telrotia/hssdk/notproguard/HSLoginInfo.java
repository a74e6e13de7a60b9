/*
 * Holds the logged-in account's identifiers, token, signature, time and age, and persists them in
 * the private "HSLoginInfo" preferences file. save writes every field, then calls a crash-file
 * check and two SDK UI hooks, and sends an anti-addiction check once per uid, tracked as a JSON
 * set under UID_TEMP. getCurrentLoginInfo rebuilds an instance from the same keys, isLogin checks
 * only that a uid key exists, and logout clears the whole file. isLogin reports true only once a
 * uid key has been stored, as save does.
 */
package com.telrotia.hssdk.notproguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.carsh.CrashReportHelper;
import com.telrotia.hssdk.view.TestDialogFra;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class HSLoginInfo implements Serializable {
    private String uid;
    private String u_token;
    private String sign;
    private Long time;
    private int age;

    /**
     * Defaults to "0", which getUid treats like empty: no separate account id, so the plain uid is
     * used.
     */
    private String account_id = "0";

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getU_token() {
        return u_token;
    }

    public void setU_token(String u_token) {
        this.u_token = u_token;
    }

    public String getUid() {
        // Prefers account_id when it is set and not "0". Example: uid "123" with account_id "0"
        // gives "123"; with account_id "456" it gives "456". getRealUid skips this choice and
        // always returns uid.
        if (!TextUtils.isEmpty(account_id) && !account_id.equals("0")) {
            return account_id;
        }else{
            return uid;
        }
    }
    public String getRealUid() {
        return uid;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void save() {
        LogA.d("保存登路信息：" + uid);
        SharedPreferences sp = HSSDK.getApplicationContext().getSharedPreferences("HSLoginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("uid", uid);
        edit.putString("account_id", account_id);
        edit.putString("u_token", u_token);
        edit.putLong("time", time);
        edit.putString("sign", sign);
        edit.putInt("age", age);
        // apply writes to disk later, but the in-memory preferences change at once, so
        // getCurrentLoginInfo and isLogin see the new values immediately.
        edit.apply();
        CrashReportHelper.cheackHavaCrashFile(HSSDK.getActivity());

        HSSDK.getCustomerFloat();
        TestDialogFra.getInstance().notilRedIcon();

        //上报uid，防沉迷
        String uids = SPUtils.getInstance().getString("UID_TEMP", "");

        // An empty stored value parses to null, which sends control to the else branch that starts
        // a new set. Both branches add the uid to the set before posting, so each uid triggers at
        // most one check while the set is kept, whether or not the request succeeds.
        Set<String> set = new Gson().fromJson(uids, new TypeToken<Set<String>>() {}.getType());
        if (set != null) {
            HSLog.d("start cache map ....");
            HSLog.d("end cache map ....");
            if (!set.contains("" + uid)) {
                HSLog.d("uid not cache..." + uid);
                set.add("" + uid);
                SPUtils.getInstance().put("UID_TEMP", new Gson().toJson(set));
                // The success callback is empty, so the response changes no local state.
                HttpUtil.url("https://www.sdk-service.example/mobile/AntiAddiction/checkRealAndAgainReal").add("uid", uid).add("token", u_token).post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {

                    }
                });
            }else{
                HSLog.d("uid cache...not check" + uid);
            }
        }else{
            HSLog.d("uid not cache...not check" + uid);
            set = new HashSet<>();
            set.add("" + uid);
            SPUtils.getInstance().put("UID_TEMP", new Gson().toJson(set));
            HttpUtil.url("https://www.sdk-service.example/mobile/AntiAddiction/checkRealAndAgainReal").add("uid", uid).add("token", u_token).post(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String msg) {

                }
            });
        }
        // Set at the end of every save, whether or not this uid had already been checked.
        OtherConstants.IS_ONLINE = true;
    }

    /**
     * Always returns a new instance, even when nothing is stored: uid and account_id are then "0",
     * token and sign are empty, and time and age are 0.
     */
    public static HSLoginInfo getCurrentLoginInfo() {
        SharedPreferences sp = HSSDK.getApplicationContext().getSharedPreferences("HSLoginInfo", Context.MODE_PRIVATE);
        HSLoginInfo info = new HSLoginInfo();
        // getString throws ClassCastException if uid was stored as an int, so the catch rereads it
        // as an int and converts it to text.
        try {
            info.setUid(sp.getString("uid", "0"));
        } catch (Exception e) {
            info.setUid(sp.getInt("uid", 0) + "");
        }
        info.setAccount_id(sp.getString("account_id", "0"));
        info.setU_token(sp.getString("u_token", ""));
        info.setTime(sp.getLong("time", 0));
        info.setSign(sp.getString("sign", ""));
        info.setAge(sp.getInt("age", 0));
        return info;
    }


    /**
     * 清除登录信息
     */
    public static void logout() {
        SharedPreferences sp = HSSDK.getApplicationContext().getSharedPreferences("HSLoginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Removes every key in this file, including uid, so isLogin returns false until the next
        // save.
        edit.clear().apply();

    }

    /**
     * 判断是否登录
     */
    public static boolean isLogin() {
        SharedPreferences sp = HSSDK.getApplicationContext().getSharedPreferences("HSLoginInfo", Context.MODE_PRIVATE);
        // Only the key's presence counts, not its value, so a stored "0" uid still reports logged
        // in.
        return sp.contains("uid");
    }


}
