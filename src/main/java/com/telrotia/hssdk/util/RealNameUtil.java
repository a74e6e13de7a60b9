/*
 * Runs the real-name and minor-protection checks against the SDK server. getIdCardConfigByApp
 * fetches the user's status and branches on it: 1 means not verified, 2 a verified minor, 3 a
 * verified adult. It stores flags in OtherConstants and keeps the parsed reply in the shared
 * static realNameEntry. Unverified users go through checkNoReal1 and checkNoReal2, which poll an
 * alert-time request until it answers "0"; showRealNameFra then opens a verification dialog.
 * Minors go to getMinorAlert, which reschedules itself and shows or dismisses the minor dialog,
 * and payRealCheck re-fetches the status so check can decide whether a payment callback runs.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.util.Log;

import com.google.gson.Gson;
import com.telrotia.hssdk.EventConstants;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.StringUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.MinorInfo;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.entity.RealNameEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.BlackAct;
import com.telrotia.hssdk.view.JlRealNameDiaFra;
import com.telrotia.hssdk.view.MessageDialogFragment;
import com.telrotia.hssdk.view.RealMessageFragment;
import com.telrotia.hssdk.view.RealNameDiaFra;
import com.telrotia.hssdk.view.realname.HealthDiagFragmentWin;
import com.telrotia.hssdk.view.realname.MinorDiagFragmentWin;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameUtil {


    /**
     * Used only in the log line of getIdCardConfigByApp; the postfix increment means the first
     * call logs 0.
     */
    static int count = 0;
    public static Activity mActivity;

    /**
     * Replaces the activity that every dialog in this class uses through
     * getActivity().getFragmentManager().
     */
    public static void setActivity(Activity mActivity) {
        RealNameUtil.mActivity = mActivity;
    }

    /**
     * Falls back to HSSDK.getActivity() only while no activity is stored, then caches it, so later
     * calls return that cached one until setActivity replaces it.
     */
    public static Activity getActivity() {
        if (mActivity == null) {
            mActivity = HSSDK.getActivity();
        }
        return mActivity;
    }

    /**
     * 实名认证流程
     */
    public static void getIdCardConfigByApp(boolean isNoAdult, boolean isShowCancelBtn) {
        LogUtils.d("第几次调用获取实名认证方法：" + count++);
        LogUtils.d("弹窗时机钱包");
        // The request is asynchronous, so the method returns before any flag or realNameEntry is
        // updated; all handling happens in onSuccess or onFailed.
        HttpUtil.url("https://sdk.example/mobile/index/getIdCardConfigByApp").post(new HttpCallBack() {
            @Override
            public void onSuccess(String result, String msg) {

                // Overwrites the shared realNameEntry, which check also reads for payment
                // decisions.
                realNameEntry = new Gson().fromJson(result, RealNameEntry.class);
                RealNameEntry.RealStatusBean realStatus = realNameEntry.getRealStatus();
                //是否检测实名
                OtherConstants.CHECK_REAL_NAME = realStatus.getCheck_real_name();
                //登录页是否有返回按钮
                OtherConstants.IS_BACK_BUTTON = realStatus.isIs_back_button();
                //防沉迷登录调用接口时间
                OtherConstants.REAL_NAME_CHECK_TIME = realStatus.getCheck_time();
                //默认未实名
                OtherConstants.IS_REAL_NAME = false;
                // Any status other than 1 or 2, including 3, notifies the real listener at once.
                // For status 2 the notice comes later from getMinorAlert when game_status is 1,
                // and status 1 never notifies here.
                if (realStatus.getStatus() != 1 && realStatus.getStatus() != 2) {
                    if (HSSDK.getRealListener() != null) {
                        HSSDK.getRealListener().success();
                    }
                }

                if (realStatus.getStatus() == 1) {

                    // 判断实名认证状态 未实名
                    if (OtherConstants.CHECK_REAL_NAME == 0 && authenticateCallBack == null) return;
                    if (authenticateCallBack != null) {
                        Log.d("real_tag", "code : " + 1 + "  " + "未实名");
                        authenticateCallBack.onResult(1, "未实名");
                    }
                    // The second argument is true exactly when a callback is registered.
                    checkNoReal1(isShowCancelBtn, authenticateCallBack != null);
                } else if (realStatus.getStatus() == 2) {
                    // 判断实名认证状态已经实名未成年
                    if (!isNoAdult) {
                        getMinorAlert();
                    }
                    // With isNoAdult set, getMinorAlert runs only after the user confirms the
                    // notice; otherwise it already ran directly above.
                    if (isNoAdult) {
                        MessageDialogFragment.showNoCancel(getActivity().getFragmentManager(),
                                new MessageDialogFragment.MessageDialogCallBack() {
                                    @Override
                                    public void onConfirm(MessageDialogFragment
                                                                  messageDialogFragment) {
                                        messageDialogFragment.dismiss();
                                        getMinorAlert();
                                    }
                                }, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\u60a8\u7684\u8eab\u4efd\u4fe1\u606f\u672a\u6ee118\u5468\u5c81\uff0c\u4f9d\u56fd\u5bb6\u89c4\u5b9a\u5c06\u88ab\u5217\u5165\u9632\u6c89\u8ff7\u7cfb\u7edf\u4e2d\u3002");
                    }
                    // 未成年
                    OtherConstants.IS_REAL_NAME = true;
                } else if (realStatus.getStatus() == 3) {

                    // 判断实名认证状态已经实名认证并已成年
                    if (authenticateCallBack != null) {
                        Log.d("real_tag", "code : " + 3 + "  " + "已经实名认证并已成年");
                        authenticateCallBack.onResult(3, "已经实名认证并已成年");
                        // The activity is finished only when a callback is registered.
                        BlackAct.finishActivity();
                    }

                    // The key joins "is_install" with the user id, so the notice is considered
                    // once per user. The flag is written before the isVertificat test, so a user
                    // first seen after an earlier successful run is marked without seeing the
                    // notice.
                    if (!SPUtils.getInstance().getBoolean("is_install" + HSUserInfo.getCurrentUser().getUid(), false)) {
                        SPUtils.getInstance().put("is_install" + HSUserInfo.getCurrentUser().getUid(), true);
                        // isVertificat becomes true after the first completed success, so this
                        // notice can appear only on the first run in the process.
                        if (!isVertificat) {
                            MessageDialogFragment.showNoCancel(getActivity().getFragmentManager(),
                                    new MessageDialogFragment.MessageDialogCallBack() {
                                        @Override
                                        public void onConfirm(MessageDialogFragment
                                                                      messageDialogFragment) {
                                            messageDialogFragment.dismiss();
                                        }
                                    }, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\u60a8\u7684\u5b9e\u540d\u4fe1\u606f\u5df2\u5b58\u5728\u672c\u5e73\u53f0\u7684\u8d26\u53f7\u5b9e\u540d\u5e93\uff0c\u53ef\u4ee5\u6b63\u5e38\u767b\u5f55\u6e38\u620f\u8fdb\u884c\u4f53\u9a8c\uff0c\u8bf7\u5408\u7406\u5b89\u6392\u65f6\u95f4\uff0c\u4eab\u53d7\u5065\u5eb7\u751f\u6d3b\u3002");
                        }

                    }
                    // Each window with real_type 3 opens the health dialog. If one is already
                    // showing, the return leaves onSuccess entirely, so IS_REAL_NAME stays false
                    // and isVertificat is not set on that pass.
                    for (RealNameEntry.RealWindowBean realWindowBean : realNameEntry.getRealWindow()) {
                        if (realWindowBean.getReal_type() == 3) {
                            LogA.d("当前有可用已实名并成年的弹窗，需要弹出窗口" + realWindowBean.getWindow_msg());
                            if (HealthDiagFragmentWin.isShowHealth) return;
                                HealthDiagFragmentWin.isShowHealth = true;
                            HealthDiagFragmentWin.getInstance().setMinorInfo(realWindowBean.getWindow_msg(), realWindowBean.getId()).show(getActivity().getFragmentManager(), "HealthDiagFragmentWin");
                        } else {
                            LogA.d("当前无可用已实名并成年的弹窗");
                        }
                    }
                    OtherConstants.IS_REAL_NAME = true;

                }
                // Marks that at least one status reply has been fully handled; read at the notice
                // step above.
                isVertificat = true;


            }

            @Override
            public void onFailed(String code, String msg, String rspData) {
                super.onFailed(code, msg, rspData);

                // Failures are reported as code 0 with the server's message.
                if (authenticateCallBack != null) {
                    Log.d("real_tag", "code : " + 0 + "  " + msg);
                    authenticateCallBack.onResult(0, msg);
                }
            }
        });
    }


    /**
     * 实名认证流程
     */
    public static void getIdCardConfigByApp(boolean isNoAdult) {
        // Same flow with no cancel button on the verification dialog.
        getIdCardConfigByApp(isNoAdult, false);
    }


    /**
     * Fetches the minor's play-time state into the static minorInfo. Status 0 closes any open
     * minor dialog and, for type 1, schedules it again after endTime seconds. Status 1 shows the
     * no-play message at once. A positive nextTime makes the method call itself again, so polling
     * continues as long as the server returns one.
     */
    public static void getMinorAlert() {
        HttpUtil.url("https://sdk.example/mobile/antiAddiction/getMinorAlert").post(new HttpCallBack() {
            @Override
            public void onSuccess(String result, String msg) {
                LogA.d("--------获取未成年人信息" + result);
                minorInfo = new Gson().fromJson(result, MinorInfo.class);
                int status = minorInfo.getStatus();
                int type = minorInfo.getType();
                if (status == 0) {
                    if (MinorDiagFragmentWin.isShowMinorDiag) {
                        try {
                            // dismissAllowingStateLoss avoids failing when the activity state is
                            // already saved; any exception is only logged.
                            MinorDiagFragmentWin.getInstance().dismissAllowingStateLoss();
                        } catch (Exception e) {
                            e.getStackTrace();
                            LogUtils.a(e.getMessage());
                        }
                    } else {
                        LogA.d("当前弹窗未显示，不处理");
                    }
                    if (type == 1) {
                        // The delay is in seconds from the server; for example, endTime 300 gives
                        // 300000 ms.
                        HandleUtil.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked when the task runs, because status 1 or another poll
                                // may have opened the dialog during the delay.
                                if (MinorDiagFragmentWin.isShowMinorDiag) return;
                                MinorDiagFragmentWin.isShowMinorDiag = true;
                                MinorDiagFragmentWin.getInstance().setMinorInfo(minorInfo.getGame_end_msg()).show(getActivity().getFragmentManager(), "MinorDiagFragmentWin");
                            }
                        }, minorInfo.getEndTime() * 1000L);

                    }


                } else if (status == 1) {
                    // Returning here also skips the nextTime reschedule, the health dialog and the
                    // callback report for this reply.
                    if (MinorDiagFragmentWin.isShowMinorDiag) return;
                    MinorDiagFragmentWin.isShowMinorDiag = true;
                    MinorDiagFragmentWin.getInstance().setMinorInfo(minorInfo.getNot_game_msg()).show(getActivity().getFragmentManager(), "MinorDiagFragmentWin");
                }
                // For example, nextTime 60 queues the next poll 60000 ms later; zero or less stops
                // polling.
                if (minorInfo.getNextTime() > 0) {
                    HandleUtil.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMinorAlert();

                        }
                    }, minorInfo.getNextTime() * 1000L);
                }
                // Compared as the string "1". If the health dialog is already open, the return
                // skips the result report below.
                if ("1".equals(minorInfo.getShowGameMsg())) {
                    if (HealthDiagFragmentWin.isShowHealth) return;
                    HealthDiagFragmentWin.isShowHealth = true;
                    HealthDiagFragmentWin.getInstance().setMinorInfo(minorInfo.getGame_open_msg(), 0).show(getActivity().getFragmentManager(), "HealthDiagFragmentWin");
                }

                // game_status 1 reports code 2 and notifies the real listener. Any other value
                // reports code 4 and does not notify the listener.
                if (minorInfo != null && minorInfo.getGame_status() == 1) {
                    if (authenticateCallBack != null) {
                        Log.d("real_tag", "code : " + 2 + "  " + "已经实名未成年，在游戏时间范围内");
                        authenticateCallBack.onResult(2, "已经实名未成年，在游戏时间范围内");
                    }
                    if (HSSDK.getRealListener() != null) {
                        HSSDK.getRealListener().success();
                    }

                } else {
                    if (authenticateCallBack != null) {
                        Log.d("real_tag", "code : " + 4 + "," + "  " + "已经实名未成年,不在游戏时间范围");
                        authenticateCallBack.onResult(4, "已经实名未成年,不在游戏时间范围");
                    }

                }

            }

        });
    }

    /**
     * Shared between the status flow and the payment check; whichever request finishes last wins.
     */
    private static RealNameEntry realNameEntry;
    /**
     * Kept static so the delayed runnables read the reply that scheduled them, unless a newer poll
     * has replaced it.
     */
    private static MinorInfo minorInfo;

    /**
     * Keeps a local counter in the "realName" preferences, keyed by the user id and the day of
     * year. At 9 or more it shows a stop message. Between 08:00 and 22:59 it waits 10 minutes
     * (600000 ms), adds one and re-runs the status flow; outside those hours it shows a
     * closed-hours message. Nine steps of ten minutes equal 90 minutes.
     */
    private static void checkNoAdult() {
        final Calendar calendar = Calendar.getInstance();
        final HSUserInfo hsUserInfo = new HSUserInfo();
        final SPUtils spUtils = SPUtils.getInstance("realName");
        // The key changes with the day of year, so the counter starts again at 0 each day.
        final int time = spUtils.getInt(hsUserInfo.getUid() + calendar.get(Calendar.DAY_OF_YEAR), 0);
        if (time >= 9) {
            RealMessageFragment.show(getActivity().getFragmentManager(),
                    "\u60a8\u4eca\u65e5\u7d2f\u8ba1\u6e38\u620f\u65f6\u95f4\u5df2\u8d85\u8fc71.5\u5c0f\u65f6\uff0c\u6839\u636e\u672a\u6210\u5e74\u9632\u6c89\u8ff7\u4fdd\u62a4\uff0c\u60a8\u4eca\u65e5\u65e0\u6cd5\u7ee7\u7eed\u6e38\u620f\uff0c\u8bf7\u5408\u7406\u5b89\u6392\u6e38\u620f\u65f6\u95f4\u3002\u63d0\u4f9b\u5065\u5eb7\u3001\u5feb\u4e50\u7684\u6e38\u620f\u4f53\u9a8c\u662fdemo\u5e73\u53f0\u670d\u52a1\u5b97\u65e8\uff0c\u611f\u8c22\u60a8\u5bf9\u5e73\u53f0\u7684\u652f\u6301\u4e0e\u7406\u89e3\uff0c\u8c22\u8c22\uff01",
                    true);
            topDragButton();
        } else {
            final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Both bounds are inclusive, so hour 22 (up to 22:59) still counts as allowed.
            if (hour <= 22 && hour >= 8) {
                HandleUtil.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The stored value is the count read before the delay plus one, not a
                        // fresh read.
                        spUtils.put(hsUserInfo.getUid() + calendar.get(Calendar.DAY_OF_YEAR), time + 1);
                        getIdCardConfigByApp(false);
                    }
                }, 10 * 60 * 1000);

            } else {
                RealMessageFragment.show(getActivity().getFragmentManager(),
                        "\u672a\u6210\u5e74\u7528\u6237\u665a22:00-08:00\u4e0d\u63d0\u4f9b\u6e38\u620f\u670d\u52a1\u3002 \u63d0\u4f9b\u5065\u5eb7\u3001\u5feb\u4e50\u7684\u6e38\u620f\u4f53\u9a8c\u662fdemo\u5e73\u53f0\u670d\u52a1\u5b97\u65e8\uff0c\u611f\u89c9\u60a8\u5bf9\u5e73\u53f0\u7684\u652f\u6301",
                        true);
                topDragButton();
            }
        }
    }


    /**
     * 未实名弹窗
     */
    private static void showRealNameFra(final boolean isShowCancel) {
        // The event is logged before the request, whether or not the dialog opens.
        LogicWin.eventAppLog(EventConstants.EVENT_REAL_NAME_DIALOG_BEFORE, "");
        HttpUtil.url("https://sdk.example/mobile/AntiAddiction/verifyRealInfo").post(new HttpCallBack() {
            @Override
            public void onSuccess(String result, String msg) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // getString throws if either field is missing; the catch below then shows no
                    // dialog.
                    String status = jsonObject.getString("status");
                    String info = jsonObject.getString("info");
                    String hint_msg = "\u4f9d\u56fd\u5bb6\u89c4\u5b9a\uff0c\u7f51\u7edc\u6e38\u620f\u7528\u6237\u9700\u4f7f\u7528\u6709\u6548\u8eab\u4efd\u8bc1\u4ef6\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\uff0c\u4e3a\u4fdd\u8bc1\u6d41\u7545\u6e38\u620f\u4f53\u9a8c\uff0c\u4eab\u53d7\u5065\u5eb7\u6e38\u620f\u751f\u6d3b\uff0c\u8bf7\u60a8\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1\u3002";
                    // Status "0" replaces the server info with a fixed re-verify note and keeps
                    // the default hint. Any other status keeps the server info and uses the
                    // stronger hint.
                    if (status.equals("0")) {
                        info = "如填写的实名认证信息有误，则需要重新认证";

                    } else {
                        hint_msg = "【重要】根据国家规定，网络游戏用户必须填写正确的实名认证信息。";
                    }

                    // WAN_REAL_MODE 1 selects JlRealNameDiaFra, otherwise RealNameDiaFra; both get
                    // the same text, empty callbacks and the cancel choice.
                    if (OtherConstants.WAN_REAL_MODE == 1) {
                        JlRealNameDiaFra.shows(getActivity().getFragmentManager(), hint_msg, new VoidCallBack() {
                            @Override
                            public void excute() {
                            }
                        }, new VoidCallBack() {
                            @Override
                            public void excute() {

                            }
                        }, isShowCancel, info);

                    } else {

                        RealNameDiaFra.shows(getActivity().getFragmentManager(), hint_msg
                                , new VoidCallBack() {
                                    @Override
                                    public void excute() {
                                    }
                                }, new VoidCallBack() {
                                    @Override
                                    public void excute() {

                                    }
                                }, isShowCancel, info);
                    }

                    if (isShowCancel) {
                        topDragButton();
                    }
                } catch (JSONException jex) {
                    jex.printStackTrace();
                }
            }

            @Override
            public void onFailed(String code, String msg, String data) {
                // A failed lookup only shows a toast; no dialog is opened.
                CommonUtils.showToast(msg);
            }
        });

    }


    /**
     * Polls every 60000 ms until the server answers "0", then shows the dialog without a cancel
     * button. There is no limit on the number of polls.
     */
    private static void checkNoReal2() {
        HttpUtil.url("https://sdk.example/mobile/index/getNoIdCardAlertTime").add("isApp", "1").post(new HttpCallBack() {
            @Override
            public void onSuccess(String result, String msg) {
                if ("0".equals(result)) {
                    showRealNameFra(false);
                } else {
                    HandleUtil.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkNoReal2();
                        }
                    }, 1000 * 60);

                }
            }
        });
    }

    /**
     * 未实名判断
     */
    private static void checkNoReal1(final boolean isShowCancelBtn, final boolean isShowDuration) {
        // The first check shows the dialog with the caller's cancel choice when the answer is "0".
        // Otherwise it hands over at once to checkNoReal2, which issues one more request
        // immediately before polling each minute.
        HttpUtil.url("https://sdk.example/mobile/index/getNoIdCardAlertTime").add("isApp", "1").post(new HttpCallBack() {
            @Override
            public void onSuccess(String result, String msg) {
                if ("0".equals(result)) {
                    showRealNameFra(isShowCancelBtn);
                } else {
                    checkNoReal2();
                }
            }
        });
    }

    /**
     * Codes used in this class: 0 request failed, 1 not verified, 2 minor inside play hours, 3
     * adult, 4 minor outside play hours.
     */
    public interface HSVerifiedCallBack {
        void onResult(int code, String msg);
    }

    /**
     * A single static listener; assigning a new one replaces the old, and null disables every
     * report and the activity finish for status 3.
     */
    public static HSVerifiedCallBack authenticateCallBack;

    /**
     * Fetches the status again before a payment and replaces realNameEntry, but sets no
     * OtherConstants flags.
     */
    public static void payRealCheck(final FragmentManager fragmentManager, final String money, final VoidCallBack callBack) {
        HttpUtil.url("https://sdk.example/mobile/index/getIdCardConfigByApp").post(new HttpCallBack() {
            @Override
            public void onSuccess(String result, String msg) {
                realNameEntry = new Gson().fromJson(result, RealNameEntry.class);
                check(fragmentManager, money, callBack);
            }
        });
    }

    /**
     * Set only by the status flow; written after the first fully handled reply.
     */
    public static boolean isVertificat;

    /**
     * Requires realNameEntry to be set. Status 1 shows a toast and the verification dialog, with
     * callBack as its second callback and no cancel button. Status 2 asks the server about the
     * amount. Status 3 runs callBack at once, and any other status does nothing.
     */
    private static void check(final FragmentManager fragmentManager, final String money, final VoidCallBack callBack) {
        if (realNameEntry.getRealStatus().getStatus() == 1) {
            CommonUtils.showToast("您需要实名认证才能支付");
            HttpUtil.url("https://sdk.example/mobile/AntiAddiction/verifyRealInfo").post(new HttpCallBack() {
                @Override
                public void onSuccess(String result, String msg) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String info = jsonObject.getString("info");
                        String hint_msg = "依国家规定，网络游戏用户需使用有效身份证件进行实名认证，才能使用支付功能，请您尽快完成实名认证。";
                        if (status.equals("0")) {
                            info = "如填写的实名认证信息有误，则需要重新认证";

                        } else {
                            hint_msg = "【重要】根据国家规定，网络游戏用户必须填写正确的实名认证信息。";
                        }

                        if (OtherConstants.WAN_REAL_MODE == 1) {
                            // The dialog uses the activity's fragment manager, not the one passed
                            // in, which only the status 2 refusal dialog uses.
                            JlRealNameDiaFra.shows(getActivity().getFragmentManager(), hint_msg, new VoidCallBack() {
                                @Override
                                public void excute() {
                                }
                            }, callBack, false, info);

                        } else {

                            RealNameDiaFra.shows(getActivity().getFragmentManager(), hint_msg
                                    , new VoidCallBack() {
                                        @Override
                                        public void excute() {
                                        }
                                    }, callBack, false, info);
                        }
                    } catch (JSONException jex) {
                        jex.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String code, String msg, String data) {
                    CommonUtils.showToast(msg);
                }
            });
        } else if (realNameEntry.getRealStatus().getStatus() == 2) {
            HttpUtil.url("https://sdk.example/mobile/index/judgePayStatus").add("isApp", "1").add("money", money).post(new HttpCallBack() {
                @Override
                public void onSuccess(String result, String msg) {
                    // Any success reply from the payment check lets the payment proceed.
                    callBack.excute();
                }

                @Override
                public void onFailed(String code, String msg, String data) {
                    // With no refusal data, the payment proceeds only when the message says the
                    // minor payment check is closed; any other message leaves callBack uncalled.
                    if (StringUtils.isEmpty(data) || "[]".equals(data)) {
                        if ("未成年支付判断已关闭".equals(msg)) {
                            callBack.excute();
                        }
                    } else {
                        // Non-empty data is parsed as a window, and its message is shown in a
                        // dialog the user can only confirm.
                        RealNameEntry.RealWindowBean realWindow = new Gson().fromJson(data, RealNameEntry.RealWindowBean.class);
                        MessageDialogFragment.showNoCancel(fragmentManager,
                                new MessageDialogFragment.MessageDialogCallBack() {
                                    @Override
                                    public void onConfirm(MessageDialogFragment messageDialogFragment) {
                                        messageDialogFragment.dismiss();
                                    }
                                }, realWindow.getWindow_msg());
                    }
                }
            });
        } else if (realNameEntry.getRealStatus().getStatus() == 3) {
            callBack.excute();
        }

    }

    private static void topDragButton() {
    }
}
