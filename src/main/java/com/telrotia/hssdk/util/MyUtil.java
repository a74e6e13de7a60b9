/*
 * Runs the SDK's server-driven prompts: a delayed or immediate phone-binding check,
 * password-setting prompts at minute offsets from the server, and a registration-prize table
 * dialog. Each call posts to an HTTP endpoint and builds its UI in the callback from the SDK's
 * current activity. exitApplication also records tracking data and sets a static exit flag, which
 * isExitApplication reads back.
 */
package com.telrotia.hssdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.RegActPrizeTip;
import com.telrotia.hssdk.entity.UserData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.ui.AppManager;
import com.telrotia.hssdk.view.BindPhoneDia;
import com.telrotia.hssdk.view.CustomWidthDialog;
import com.telrotia.hssdk.view.SetPwdTipPage;
import com.telrotia.hssdk.view.WalletAct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUtil {
    /**
     * Set by exitApplication and never cleared in this class.
     */
    private static boolean isExit;

    /**
     * 检查是否绑定手机号
     */
    public static void checkBindPhone() {
        // Waits 30 * 1000 = 30000 ms on the shared handler before asking the server for member
        // info.
        HandleUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpUtil.url("https://www.sdk-host.example/?ct=azmember&ac=getMemberInfo").post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        UserData userData = new Gson().fromJson(json, UserData.class);
                        //没有绑定手机，且已登录
                        if (userData.getBindPhone() != 1) {
                            // Activity and login are checked again after the response, because
                            // either may have changed during the wait and the request.
                            if (HSSDK.getActivity() == null || !HSUserInfo.isLogin())
                                return;
                            new BindPhoneDia().showAllowingStateLoss(HSSDK.getActivity().getFragmentManager(), "1");
                        }
                    }
                });
            }
        }, 30 * 1000);
    }

    /**
     * Asks the server for a list of minute offsets; each offset gets its own delayed set-password
     * prompt.
     */
    public static void setPassword() {
        HttpUtil.url("https://www.sdk-host.example/mobile/?ct=Login&ac=setPasswordWindowTime").post(new HttpCallBack() {
            @Override
            public void onSuccess(String json, String msg) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    LogUtils.d(json);
                    // A status of -1 schedules nothing. Any other status reads "data" as a JSON
                    // array of integers.
                    if (jsonObject.getInt("status") != -1) {
                        String data = new JSONObject(json).getString("data");
                        List<Integer> timeList = new Gson().fromJson(data, new TypeToken<List<Integer>>() {
                        }.getType());
                        setTime(timeList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Converts each offset from minutes to milliseconds; for example [5, 30] posts two independent
     * prompts, at 300000 ms and 1800000 ms.
     */
    private static void setTime(List<Integer> times) {
        for (Integer time : times) {
            long delay = time * 60 * 1000;
            showSetPwdPage(delay);
        }
    }

    /**
     * When the delay ends, it asks the same endpoint again and shows SetPwdTipPage only if the
     * status is still not -1, so the server can withdraw a prompt it had scheduled earlier.
     */
    private static void showSetPwdPage(final long time) {
        LogUtils.d("showBindPhonePage -- " + time);
        HandleUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("run+" + time + ", - " + Thread.currentThread());
                HttpUtil.url("https://www.sdk-host.example/mobile/?ct=Login&ac=setPasswordWindowTime").post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String json, String msg) {

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            LogUtils.d(json);
                            if (jsonObject.getInt("status") != -1) {
                                Activity activity = HSSDK.getActivity();
                                // With no current activity the prompt is dropped, not retried.
                                if (activity == null)
                                    return;
                                new SetPwdTipPage().show(activity.getFragmentManager(), "1");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, time);
    }

    /**
     * Same check as checkBindPhone, but without the 30-second wait.
     */
    public static void bindPhone() {
        HttpUtil.url("https://www.sdk-host.example/?ct=azmember&ac=getMemberInfo").post(new HttpCallBack() {
            @Override
            public void onSuccess(String json, String msg) {
                UserData userData = new Gson().fromJson(json, UserData.class);
                //没有绑定手机，且已登录
                if (userData.getBindPhone() != 1) {
                    if (HSSDK.getActivity() == null || !HSUserInfo.isLogin())
                        return;
                    new BindPhoneDia().showAllowingStateLoss(HSSDK.getActivity().getFragmentManager(), "1");
                }
            }
        });
    }

    /**
     * Builds and shows a dialog from the prize-tip response: a description line plus a table with
     * one row for each inner list in vlist.
     */
    public static void getNewRegActPrizeList() {
        HttpUtil.url("https://www.sdk-host.example/mobile/appGame/getNewRegActPrizeTips").post(new HttpCallBack() {
            @Override
            public void onSuccess(String json, String msg) {
                final RegActPrizeTip regActPrizeTip = new Gson().fromJson(json, RegActPrizeTip.class);

                @SuppressLint("InflateParams") View view = LayoutInflater.from(HSSDK.getActivity()).inflate(ResourceUtil.getLayoutId(HSSDK.getApplicationContext(), "dia_fra_list"), null);
                // Dialog width is the screen width less 10dp in portrait and less 400dp in
                // landscape; e.g. a 1080px portrait screen at density 3 gives 1080 - 30 = 1050px.
                final AlertDialog dialog = new CustomWidthDialog(HSSDK.getActivity(), ScreenUtils.isPortrait() ? ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(10) : ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(400));
                dialog.setView(view);

                ListView listView = view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "table_list_view"));
                TextView des = view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "description"));
                view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "bag")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FLAG_ACTIVITY_NEW_TASK is required because WalletAct is started from the
                        // application context, not from an activity.
                        HSSDK.getApplicationContext().startActivity(new Intent(HSSDK.getApplicationContext(), WalletAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        dialog.dismiss();
                    }
                });
                view.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "cancel")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                des.setText(regActPrizeTip.getDesc());

                int len = regActPrizeTip.getVlist().isEmpty() ? 0 : regActPrizeTip.getVlist().get(0).size();
                List<String> list = new ArrayList<>();
                for (List<String> a : regActPrizeTip.getVlist()) {
                    list.addAll(a);
                }
                // Reads rows straight from vlist on each call, so the count and the cells always
                // come from the same lists.
                BaseAdapter adapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return regActPrizeTip.getVlist().size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return null;
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Inflates a row only when the list has no recycled view to reuse.
                        if (convertView == null)
                            convertView = LayoutInflater.from(HSSDK.getActivity()).inflate(ResourceUtil.getLayoutId(HSSDK.getApplicationContext(), "dia_fra_list_item"), parent, false);
                        TextView num = convertView.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "table_num"));
                        TextView content = convertView.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "table_content"));
                        TextView c = convertView.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "table_c"));
                        TextView d = convertView.findViewById(ResourceUtil.getId(HSSDK.getApplicationContext(), "table_d"));
                        // Every inner list must hold at least four strings, shown in order in the
                        // number, content, c and d columns.
                        num.setText(regActPrizeTip.getVlist().get(position).get(0));
                        content.setText(regActPrizeTip.getVlist().get(position).get(1));
                        c.setText(regActPrizeTip.getVlist().get(position).get(2));
                        d.setText(regActPrizeTip.getVlist().get(position).get(3));
                        return convertView;
                    }
                };
                listView.setAdapter(adapter);
                dialog.show();
            }

            // Failures are ignored and no dialog appears.
            @Override
            public void onFailed(String error, String msg, String tag) {

            }
        });
    }

    /**
     * In order: reports the SDK exit, records the session length as now minus HSSDK.appStartTime,
     * clears the isShowDia preference, closes activities through AppManager, then sets the exit
     * flag.
     */
    public static void exitApplication() {
        TrackingUtils.exitSdk();
        TrackingUtils.setAppDuration(System.currentTimeMillis() - HSSDK.appStartTime);
        SPUtils.getInstance().put("isShowDia", false);
        AppManager.getInstance().appExit();
        isExit = true;
    }

    /**
     * Starts the game's activity through the implicit action Constant.MAIN_ACT_ACTION, then
     * finishes the calling activity. Only the reference itself is checked for null.
     */
    public static void startMainGame(WeakReference<Activity> activity) {
        if (activity != null) {
            LogUtils.d("打开游戏Action---》:"+ Constant.MAIN_ACT_ACTION);
            Intent intent = new Intent();
            intent.setAction(Constant.MAIN_ACT_ACTION);
            activity.get().startActivity(intent);
            activity.get().finish();
        }
    }

    public static boolean isExitApplication() {
        return isExit;
    }
}
