/*
 * Static helper for the SDK's in-game UI, with three jobs. It opens dialog fragments on the
 * fragment manager of the activity that HSSDK currently holds. It posts form requests to the game
 * backend through HttpUtil, and most of these carry the current server id from UserServerInfo and
 * hand the raw result to a caller's HttpCallBack. It also keeps the session-side state that the
 * pages rely on. Each page opener is guarded by a public static boolean that is set before the
 * page is shown and is not cleared in this class, so a second open is ignored until that flag is
 * reset elsewhere. Input checks show a centered toast and return before any request is sent, and
 * two timestamps throttle repeated taps. Logout and in-mail polling chain several of these helpers
 * together.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;

import com.bytedance.applog.AppLog;
import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.blankj.DeviceUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.NoticeEntry;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.entity.WXInfoData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.UserServerInfo;
import com.telrotia.hssdk.view.ActivityFloat;
import com.telrotia.hssdk.view.BindAliPayPage;
import com.telrotia.hssdk.view.BindIdCardWin;
import com.telrotia.hssdk.view.BindPhonePage;
import com.telrotia.hssdk.view.CheckBindPhonePage;
import com.telrotia.hssdk.view.DialogSucFailWin;
import com.telrotia.hssdk.view.ExchangePage;
import com.telrotia.hssdk.view.MessageDialogFragment;
import com.telrotia.hssdk.view.MyCwdMoneyPage;
import com.telrotia.hssdk.view.MyRecordMoneyPage;
import com.telrotia.hssdk.view.MyTotalJFPage;
import com.telrotia.hssdk.view.MyVocerPage;
import com.telrotia.hssdk.view.PayActivity;
import com.telrotia.hssdk.view.RealNameDiaFra;
import com.telrotia.hssdk.view.RechargeCoinPage;
import com.telrotia.hssdk.view.RecordMoneyPage;
import com.telrotia.hssdk.view.RecordWradPage;
import com.telrotia.hssdk.view.SuspendedWin;
import com.telrotia.hssdk.view.TestDialogFra;
import com.telrotia.hssdk.view.TipWin;
import com.telrotia.hssdk.view.ToastWin;
import com.telrotia.hssdk.view.WebHsWin;
import com.telrotia.hssdk.view.WithdrawalPage;
import com.telrotia.hssdk.view.login.UIModelUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.TimerTask;

/**
 * Every member is static, so the guard flags and click timestamps are process-wide state shared by
 * all callers, with no synchronization around them.
 */
public class LogicWin {

    /**
     * Raised just before SuspendedWin is shown. While it is true, showSuspendedWin does nothing.
     */
    public static boolean isShowSuspendedWin = false; // 是否已经显示
    public static boolean isShowBindPhonePage = false;
    public static boolean isShowEmptyWin = false;
    /**
     * Time in ms of the last call that checkIsQuickClick let through. Because it starts at 0, the
     * first call always passes.
     */
    private static long lastClickTime = 0l;
    /**
     * A separate timestamp for requestGetWithdrawDepositsUrl, so its 2.5 s throttle runs
     * independently of checkIsQuickClick's.
     */
    private static long requestGetWithdrawDepositsUrl_lastClickTime = 0l;

    public static void showSuspendedWin() {
        if (!isShowSuspendedWin) {
            isShowSuspendedWin = true;
            // The flag is raised before show(), so a second call that arrives while the fragment
            // transaction is pending is also ignored.
            new SuspendedWin().show(HSSDK.getActivity().getFragmentManager(), "SuspendedWin");
        }
    }

    public static void logout() {
        // Only onConfirm is overridden here, so all of the teardown below happens only after the
        // user confirms the logout prompt.
        MessageDialogFragment.show(HSSDK.getActivity().getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
            @Override
            public void onConfirm(MessageDialogFragment fra) {
                // The prompt is dismissed first, then stored data, the floating window,
                // preferences, server info and open dialogs are cleared in that order.
                fra.dismiss();
                CommonUtils.clearData();
                SuspendedWin.getSuspendedWin().dismiss();

                // apply() writes the cleared "HSSDK" preferences asynchronously. The
                // checkBindPhone reset further down passes true as a third argument, which in the
                // blankj SPUtils API means a synchronous commit.
                HSSDK.getApplicationContext().getSharedPreferences("HSSDK", Context.MODE_PRIVATE)
                        .edit().clear().apply();
                UserServerInfo.getCurrentServerInfo().clear();
                SPUtils.getInstance().put("isAnonymity", false);
                // RealNameDiaFra is dismissed only when an instance exists and is visible.
                // ActivityFloat only has to exist.
                if (RealNameDiaFra.getInstance() != null && RealNameDiaFra.getInstance().isVisible()) {
                    RealNameDiaFra.getInstance().dismiss();
                }
                if (ActivityFloat.getInstance() != null) {
                    ActivityFloat.getInstance().dismiss();
                }
                HandleUtil.unInit();
                TestDialogFra.getInstance().close();
                // Resets the flag that showPwdManagerPage reads, so after logout the password
                // entry leads into the bind-phone flow again.
                SPUtils.getInstance().put("checkBindPhone", false, true);

                // The host's onLogOutBtnClick is posted 500 ms later on HandleUtil's handler. It
                // therefore runs after this method has returned and after every clearing step
                // above has been done. It is skipped if no host callback is registered.
                HandleUtil.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HSSDK.getHssdkCallBack() != null) {
                            HSSDK.getHssdkCallBack().onLogOutBtnClick();
                        }
                    }
                }, 500);
                // The analytics user id is cleared only when the isJRTT preference is true.
                // GDTReport's id is set to null on every confirmed logout.
                if (SPUtils.getInstance().getBoolean("isJRTT", false)) {
                    LogA.d("toutiao 设置UID-->:null");
                    AppLog.setUserUniqueID(null);
                }
                GDTReport.setUserUniqueId(null);
            }


        }, "您确定要登出账号吗?");
    }


    public static void showBindPhonePage() {
        // Always opens the bind-code flow with the same two arguments and sets no guard flag.
        UIModelUtils.showBangdingCode(true,1);
    }


    /**
     * Guard for showWebHsWIN. The name keeps its doubled prefix.
     */
    public static boolean isIsShowWebHsWin = false; // 是否已经显示  WebHsWin
    /**
     * The title and url reach WebHsWin as given. Only one WebHsWin can be opened through here
     * while the flag stays true.
     */
    public static void showWebHsWIN(String title, String url) {
        if (!isIsShowWebHsWin) {
            isIsShowWebHsWin = true;
            new WebHsWin()
                    .setTitle_text(title)
                    .setUrl(url)
                    .show(HSSDK.getActivity().getFragmentManager(), "WebHsWin");
        }
    }


    public static boolean isShowPwdManagerPage = false; // 是否已经显示
    public static void showPwdManagerPage() {
        // checkBindPhone is written true by requestBindPhoneUrl on success and false on logout.
        // With a bound phone, the forget-password flow opens with an empty phone argument;
        // otherwise the user is sent to bind a phone first.
        boolean checkBindPhone = SPUtils.getInstance().getBoolean("checkBindPhone", false);
        if (checkBindPhone) {
            UIModelUtils.showForgetLogin("", true);
        } else {
            UIModelUtils.showBangdingCode(true, 1);
        }
    }

    public static void requestCheckPhoneNum(String phoneNum, HttpCallBack callBack) {
        // Checks run in order: an empty number toasts the first prompt, a length other than
        // exactly 11 toasts the second, and only then is the 2.5 s throttle consulted. For
        // example, a 10-digit input toasts and never touches lastClickTime.
        if (!phoneNum.equals("") && phoneNum.length() > 0) {
            if (phoneNum.length() == 11) {
                if (checkIsQuickClick()) return;
                // On success the code-entry page opens for this number and the server's message is
                // toasted.
                requestBindPhoneSendCode(phoneNum, new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        gotoBindPhoneCodePage(phoneNum);
                        CommonUtils.showToast(msg);
                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {
                        // super.onFailed runs first, so the default failure handling still happens
                        // before the extra check below.
                        super.onFailed(code, msg, data);
                        // The code page is also opened when the failure message is exactly this
                        // text, which says a code stays valid for 15 minutes. The user can then
                        // enter the code that was already sent. Any other failure text leaves the
                        // user on the current page.
                        if (msg.equals("验证码有效期为15分钟")) {
                            gotoBindPhoneCodePage(phoneNum);
                        }
                    }
                });
            } else {
                showToast("请填写正确的手机号");
            }
        } else {
            showToast("请填写手机号");
        }
    }

    // 居中显示的短提示
    public static void showToast(String msg) {
        // 17 is Android's Gravity.CENTER (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1), which gives
        // the centered placement, with zero x and y offsets.
        ToastUtils.setGravity(17, 0, 0);
        ToastUtils.showShort(msg);
    }

    public static void requestBindPhoneSendCode(String phoneNum, HttpCallBack callBack) {
        // Only asks the server to send the SMS code. The caller's callback decides what happens
        // next.
        HttpUtil.url("https://www.gamesdk.example/?ct=azmember&ac=bindPhoneSendCode")
                .add("phone", phoneNum)
                .post(callBack);
    }

    public static boolean isShowBindPhoneCodePage = false; // 是否已经显示  CheckBindPhonePage
    public static void gotoBindPhoneCodePage(String phoneNum){
        if (!isShowBindPhoneCodePage) {
            isShowBindPhoneCodePage = true;
            // The phone number is handed to CheckBindPhonePage before show, so the page opens
            // knowing which number the code went to.
            new CheckBindPhonePage().setPhoneNum(phoneNum).show(HSSDK.getActivity().getFragmentManager(), "CheckBindPhonePage");
        }
    }

    /*修改绑定手机的 绑定按钮状态*/
    public static void requestChangeBtnStatus(HttpCallBack callBack){
        // Takes no parameters beyond what HttpUtil adds itself. The callback receives the member
        // info raw.
        HttpUtil.url("https://www.gamesdk.example/?ct=azmember&ac=getMemberInfo").post(callBack);
    }

    public static boolean isShowBindAliPayPage = false; // 是否已经显示  BindAliPayPage
    public static void showBindAliPayPage() {
        if (!isShowBindAliPayPage) {
            isShowBindAliPayPage = true;
            new BindAliPayPage().show(HSSDK.getActivity().getFragmentManager(), "BindAliPayPage");
        }
    }
    /**
     * Shares isShowBindAliPayPage with showBindAliPayPage, so whichever opens first blocks the
     * other. This variant passes num and show type 0 to the page.
     */
    public static void showChangeBindAliPayPage(int num) {
        if (!isShowBindAliPayPage) {
            isShowBindAliPayPage = true;
            new BindAliPayPage().setNum(num).setShowtype(0).show(HSSDK.getActivity().getFragmentManager(), "BindAliPayPage");
        }
    }

    public static boolean isShowTipWinPage = false; // 是否已经显示   TipWin
    /**
     * num is forwarded as the TipWin text alignment value. The guard only covers TipWin instances
     * opened through this method.
     */
    public static void showTipWinPage(int num, String titleStr, String tip_contentStr) {
        if (!isShowTipWinPage) {
            isShowTipWinPage = true;
            new TipWin().
                    setTitle(titleStr).
                    setTip_content(tip_contentStr).
                    setTextAlignment(num)
                    .show(HSSDK.getActivity().getFragmentManager(), "TipWin");
        }
    }

    public static boolean isShowDialoSucFailWin = false; // 是否已经显示    DialogSucFailWin
    /**
     * numS is passed to the page through setNum before the title and content are shown.
     */
    public static void showDialogSucFailWinPage(String titleStr, String tip_contentStr, int numS) {
        if (!isShowDialoSucFailWin) {
            isShowDialoSucFailWin = true;
            new DialogSucFailWin().
                    setTitle(titleStr).
                    setNum(numS).
                    setTip_content(tip_contentStr)
                    .show(HSSDK.getActivity().getFragmentManager(), "DialogSucFailWin");
        }
    }

    public static boolean isShowToastWin = false; // 是否已经显示    ToastWin
    /**
     * Only one ToastWin can be queued through this method while its flag is true.
     */
    public static void showToastWinPage(String tip_contentStr) {
        if (!isShowToastWin) {
            isShowToastWin = true;
            new ToastWin().
                    setTip_content(tip_contentStr)
                    .show(HSSDK.getActivity().getFragmentManager(), "ToastWin");
        }
    }

    public static boolean isShowBindIdCarePage = false; // 是否已经显示    BindIdCardWin
    public static void showBindIdCarePage() {
        if (!isShowBindIdCarePage) {
            isShowBindIdCarePage = true;
            // Opens the ID-card binding page. Submission goes through requestBindIdCareUrl.
            new BindIdCardWin().show(HSSDK.getActivity().getFragmentManager(), "BindIdCardWin");
        }
    }


    public static void requestBindAlipayCodeUrl(final String realName, String alipayAccount,
                                                final String idCard, HttpCallBack callBack) {
        // Fields are checked in the order name, ID number, account, and the first empty one toasts
        // and returns. On such a return the callback never runs, so callers get no response at
        // all. Arguments must be non-null because isEmpty is called on them.
        if (realName.isEmpty()) {
            showToast("请输入姓名");
            return;
        }
        if (idCard.isEmpty()) {
            showToast("请输入身份证号");
            return;
        }
        if (alipayAccount.isEmpty()) {
            showToast("请输入您的支付宝号");
            return;
        }
        // type "0" marks a first binding. The modify flow sends "1" to a different endpoint.
        HttpUtil.url("https://www.gamesdk.example/?ct=azmember&ac=bindAlipaySendCode")
                .add("name", realName)
                .add("idcard", idCard)
                .add("account", alipayAccount)
                .add("type","0")
                .post(callBack);
    }


    public static void requestXiuGaiBindAlipayCodeUrl(final String realName, String alipayAccount,
                                                final String idCard,final String img_code,
                                                final String img_code_type,final String img_code_key,
                                                final int num, HttpCallBack callBack) {
        // Same three checks in the same order as requestBindAlipayCodeUrl. The img_code fields and
        // num are not checked and are sent as given, so empty strings go through unchanged.
        if (realName.isEmpty()) {
            showToast("请输入姓名");
            return;
        }
        if (idCard.isEmpty()) {
            showToast("请输入身份证号");
            return;
        }
        if (alipayAccount.isEmpty()) {
            showToast("请输入您的支付宝号");
            return;
        }
        // Besides the endpoint, this differs from the first-bind request by type "1", the three
        // image-code fields and num.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbao&ac=bindAlipaySendCode")
                .add("name", realName)
                .add("idcard", idCard)
                .add("account", alipayAccount)
                .add("img_code", img_code)
                .add("img_code_type", img_code_type)
                .add("img_code_key", img_code_key)
                .add("type","1")
                .add("num", num)
                .post(callBack);
    }


    public static void requestBindAlipayUrl(String code, final String realName, String alipayAccount,
                                            final String idCard, HttpCallBack callBack) {
        // The verification code is a fourth required field and is checked last. For example, if
        // every other field is filled and the code is empty, only the code prompt is toasted.
        if (realName.isEmpty()) {
            showToast("请输入姓名");
            return;
        }
        if (idCard.isEmpty()) {
            showToast("请输入身份证号");
            return;
        }
        if (alipayAccount.isEmpty()) {
            showToast("请输入支付宝账号");
            return;
        }
        if (code.isEmpty()) {
            showToast("请输入验证码");
            return;
        }
        HttpUtil.url("https://www.gamesdk.example/?ct=azmember&ac=bindAlipay")
                .add("name", realName)
                .add("account", alipayAccount)
                .add("idcard", idCard)
                .add("code", code)
                .post(callBack);
    }

    public static void requestXiuGaiBindAlipayUrl(int num, String code, final String realName, String alipayAccount,
                                                  final String idCard, String escription, HttpCallBack callBack) {
        // Same four checks and order as requestBindAlipayUrl, but the name is sent under real_name
        // rather than name, and num is added.
        if (realName.isEmpty()) {
            showToast("请输入姓名");
            return;
        }
        if (idCard.isEmpty()) {
            showToast("请输入身份证号");
            return;
        }
        if (alipayAccount.isEmpty()) {
            showToast("请输入支付宝账号");
            return;
        }
        if (code.isEmpty()) {
            showToast("请输入验证码");
            return;
        }
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbao&ac=editAlipay")
                .add("real_name", realName)
                .add("account", alipayAccount)
                .add("idcard", idCard)
                .add("num", num)
                .add("code", code)
                .post(callBack);
    }


    /*绑定手机号 */
    public static void requestBindPhoneUrl(String phoneNum, String codeDig, final DialogFragment dialog) {

        // Nothing is validated here: the phone and code go straight to the server.
        HttpUtil.url("https://www.gamesdk.example/?ct=azmember&ac=bindPhone")
                .add("phone", phoneNum)
                .add("code", codeDig)
                .post(new HttpCallBack() {
                    // Only success is overridden, so a failure is handled by HttpCallBack's
                    // default onFailed and no page is dismissed.
                    @Override
                    public void onSuccess(String code, String msg) {
                        // The flag is committed synchronously (third argument true) before the
                        // pages react. Afterwards showPwdManagerPage opens the forget-password
                        // flow. The bind page, the floating window's bind status and the caller's
                        // dialog are updated in that order.
                        SPUtils.getInstance().put("checkBindPhone", true, true);
                        BindPhonePage.getBindPhonePage().dismiss();
                        SuspendedWin.getSuspendedWin().changeBindPhoneStatus();
                        dialog.dismiss();
                        CommonUtils.showToast("绑定成功");
                    }
                });
    }

    //绑定身份证号信息
    public static void requestBindIdCareUrl(String realName, String idNumber, HttpCallBack callBack) {
        // Three checks in order: name present, ID present, then length. The callback is skipped
        // whenever any of them fails.
        if (realName.isEmpty()) {
            showToast("请输入真实姓名");
            return;
        }
        if (idNumber.isEmpty()) {
            showToast("请输入身份证号");
            return;
        }
        // Length is the only format check. For example, a 15-character number is rejected with a
        // toast, while any 18-character string is sent.
        if (idNumber.length() != 18) {
            showToast("请输入正确的身份证号");
            return;
        }
        HttpUtil.url("https://www.gamesdk.example/?ct=azmember&ac=bindId")
                .add("realname", realName)
                .add("idNumber", idNumber)
                .post(callBack);

    }

    //获取用户支付宝账号信息
    public static void requestAlipayInfoUrl(HttpCallBack callBack) {
        // look is always sent as "0" from here.
        HttpUtil.url("https://www.gamesdk.example/?ct=azmember&ac=getUserBindAlipayInfo")
                .add("look", "0")
                .post(callBack);
    }

    public static void requestBindIdCardInfoUrl(HttpCallBack callBack) {
        // Returns the stored real name and ID number for the logged-in member. No parameters are
        // added here.
        HttpUtil.url("https://www.gamesdk.example/?ct=azmember&ac=getUserRealNameAndIdcard")
                .post(callBack);
    }

    //调用微信登陆
    public static void requestWxLogin() {
        // The WeChat API object is created and registered with Constant.APP_ID on every call.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(HSSDK.getActivity(), Constant.APP_ID, false);
        wxapi.registerApp(Constant.APP_ID);
        // When WeChat is not installed only a toast appears. Otherwise an auth request for the
        // user-info scope goes out with a fixed state string, and the login result arrives through
        // the WeChat SDK's response flow, not through this method.
        if (!wxapi.isWXAppInstalled()) {
            LogicWin.showToast("您的设备未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login_game";
            wxapi.sendReq(req);
        }
    }


    //获取红包数据
    public static void requestRedPacketListInfo(HttpCallBack callBack) {

        // The server id is read from UserServerInfo at call time, so each request follows the
        // server selected at that moment.
        String server_Id = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbaoNew&ac=index")
                .add("server_id", server_Id)
                .post(callBack);


    }

    //获取我的钱包数据
    public static void requestMyMoneyBagInfo(HttpCallBack callBack) {
        String server_Id = UserServerInfo.getCurrentServerInfo().getServerId();
        // Hits the same endpoint with the same parameter as requestWithdrawalListUrl.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbaoNew&ac=txIndex")
                .add("server_id", server_Id)
                .post(callBack);
    }


    //领取等级红包
    public static void requestGetLeveRedPacket(int redpacketNum, String cdkType, HttpCallBack callBack) {
        // cdk_type is forwarded unchanged and num carries the caller's red packet number. This
        // request differs from requestGetPayRedPacket only by endpoint.
        String server_Id = UserServerInfo.getCurrentServerInfo().getServerId();

        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbaoNew&ac=getAward")
                .add("server_id", server_Id)
                .add("cdk_type", cdkType)
                .add("num", redpacketNum)
                .post(callBack);

    }

    //领取充值红包
    public static void requestGetPayRedPacket(int redpacketNum, String cdkType, HttpCallBack callBack) {
        String server_Id = UserServerInfo.getCurrentServerInfo().getServerId();
        // The pay-reward counterpart of requestGetLeveRedPacket, with identical parameters.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbaoNew&ac=getPayAward")
                .add("server_id", server_Id)
                .add("cdk_type", cdkType)
                .add("num", redpacketNum)
                .post(callBack);
    }


    public static void requestExchangeCoinUrl(int payNum, int isExchange, HttpCallBack callBack) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        // num and is_exchange go out as integers exactly as passed. No throttle applies here,
        // unlike the withdraw request.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbaoNew&ac=exchangeCoin")
                .add("server_id", serverId)
                .add("num", payNum)
                .add("is_exchange", isExchange)
                .post(callBack);
    }

    public static void requestGetWithdrawDepositsUrl(int payNum, int isExchang, HttpCallBack callBack) {
        // A call less than 2500 ms after the last accepted one returns silently and never invokes
        // the callback. For example, after an accepted call at t=5000, a call at t=7000 is dropped
        // and one at t=7600 goes through.
        if (System.currentTimeMillis() - requestGetWithdrawDepositsUrl_lastClickTime < 2500) return;
        // The time is recorded before the request is sent, so even a failed request blocks a retry
        // for 2.5 s.
        requestGetWithdrawDepositsUrl_lastClickTime = System.currentTimeMillis();
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbaoNew&ac=getWithdrawDeposits")
                .add("server_id", serverId)
                .add("num", payNum)
                .add("is_exchange", isExchang)
                .post(callBack);
    }


    public static boolean checkIsQuickClick() {
        // Returns true ("too quick") when less than 2500 ms have passed since the last accepted
        // call. Rejected calls do not move lastClickTime, so the window counts from the last
        // accepted click. For example, with an accept at 1000, calls at 2000 and 3000 are rejected
        // and 3500 is accepted, because 3500 − 1000 = 2500 is not below 2500.
        if (System.currentTimeMillis() - lastClickTime < 2500) return true;
        lastClickTime = System.currentTimeMillis();
        return false;
    }


    //获取提现列表数据
    public static void requestWithdrawalListUrl(HttpCallBack callBack) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbaoNew&ac=txIndex")
                .add("server_id", serverId)
                .post(callBack);
    }

    //获取积分兑换金币数据
    public static void requestxEchangeCoinIndexListUrl(HttpCallBack callBack) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        // Loads the options for converting points into coins on the current server.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbaoNew&ac=exchangeCoinIndex")
                .add("server_id", serverId)
                .post(callBack);
    }

    public static void requestPayCoinListUrl(HttpCallBack callBack) {
        // The coin price list is not scoped by server id.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=Member&ac=getPayCoinList")
                .post(callBack);
    }


    // 提现页面
    public static boolean isShowWithdrawalPage = false; // 是否已经显示  WithdrawalPage
    public static void showWithdrawalPage() {
        if (!isShowWithdrawalPage) {
            isShowWithdrawalPage = true;
            // Like the other openers, the guard flag stays true after the page is shown until
            // something outside this class resets it.
            new WithdrawalPage().show(HSSDK.getActivity().getFragmentManager(), "WithdrawalPage");
        }
    }

    //积分兑换
    public static boolean isShowExchangePage = false; // 是否已经显示  ExchangePage
    public static void showExchangePage() {
        if (!isShowExchangePage) {
            isShowExchangePage = true;
            // Opens the points-exchange page, guarded by isShowExchangePage.
            new ExchangePage().show(HSSDK.getActivity().getFragmentManager(), "ExchangePage");
        }

    }

    //充值金币
    public static boolean isShowRechargeCoinPage = false; // 是否已经显示  RechargeCoinPage
    public static void showRechargeCoinPage() {
        if (!isShowRechargeCoinPage) {
            isShowRechargeCoinPage = true;
            // Opens the coin recharge page. Cash payment from there goes through showPaymentPage.
            new RechargeCoinPage().show(HSSDK.getActivity().getFragmentManager(), "RechargeCoinPage");
        }
    }

    //刷新数据
    public static void notifyMoneyagDataSetChanged() {
        // The refresh goes through SuspendedWin's instance rather than through any of the pages
        // directly.
        SuspendedWin.getSuspendedWin().notifyMoneyagDataSetChanged();
    }

    // 充值金币页面点击现金充值 调用
    public static void showPaymentPage(Activity activity, int payConfigId, int isExchange) {
        // The URL is built by plain concatenation with no encoding. For example, game 12, server
        // s1, config 3 and payment 1 give
        // ...&gid=12&server_id=s1&id=3&payment=1&uid=...&token=..., with isExchange sent as
        // payment. HSUserInfo.getCurrentUser must return a user, because its uid and token are
        // read directly.
        String server_id = UserServerInfo.getCurrentServerInfo().getServerId();
        HSUserInfo userInfo = HSUserInfo.getCurrentUser();
        String withdrawalUrl = "https://www.gamesdk.example/mobile/?ct=GamePay&ac=payCoin"
                + "&gid=" + HSSDK.getGame_id()
                + "&server_id=" + server_id
                + "&id=" + payConfigId
                + "&payment=" + isExchange
                + "&uid=" + userInfo.getUid()
                + "&token=" + userInfo.getToken();
        Intent intent = new Intent(activity, PayActivity.class);
        // The full payment URL reaches PayActivity under the "url" extra. The flag lets it start
        // in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", withdrawalUrl);
        activity.startActivity(intent);
    }
    // 查询提现记录
    public static void requestWithdrawLog(HttpCallBack callBack) {
        String server_Id = UserServerInfo.getCurrentServerInfo().getServerId();
        // Lists past withdrawals for the current server only.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbaoNew&ac=getWithdrawDepositsLog")
                .add("server_id", server_Id)
                .post(callBack);
    }

    //兑换记录
    public static void requestGetExchangeCoinLog(HttpCallBack callBack) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        // Lists past point-to-coin exchanges for the current server.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbaoNew&ac=getExchangeCoinLog")
                .add("server_id", serverId)
                .post(callBack);
    }

    //充值记录
    public static void requestGetMyCoinList(int page,HttpCallBack callBack) {
       String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        // Page size is fixed at 10 and page is passed through unchanged, so the caller decides
        // whether paging starts at 0 or 1.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=member&ac=getMyCoinList")
                .add("server_id", serverId)
                .add("page", page)
                .add("limit", 10)
                .post(callBack);
    }


    /*微信登录回调 进行微信的绑定*/
    public static void bindWx(WXInfoData wxInfo,HttpCallBack callBack) {
        // openid, unionid, nickname and sex come from the WeChat user info. wechat_appid is the
        // same Constant.APP_ID used by requestWxLogin.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=AppGame&ac=bind_wechat")
                .add("openid", wxInfo.getOpenid())
                .add("unionid", wxInfo.getUnionid())
                .add("wechat_appid", Constant.APP_ID)
                .add("nickname", wxInfo.getNickname())
                .add("gender",wxInfo.getSex())
                .post(callBack);
    }

    //我的畅玩卷 明细 接口
    public static void requestGetChangWanList(int page,HttpCallBack callBack) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        // type is fixed at 3 and the page size at 10, the same as requestGetTotalJFList, which
        // differs only by endpoint.
        HttpUtil.url("https://www.gamesdk.example/mobile/UserChangwuan/getUserChangwuanPageList")
                .add("type", 3)
                .add("server_id", serverId)
                .add("page", page)
                .add("limit", 10)
                .post(callBack);
    }

    //我的总积分 明细接口
    public static void requestGetTotalJFList(int page,HttpCallBack callBack) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpUtil.url("https://www.gamesdk.example/mobile/AppGame/getIntegralLog")
                .add("type", 3)
                .add("server_id", serverId)
                .add("page", page)
                .add("limit", 10)
                .post(callBack);
    }

    //我的金币 明细接口
    public static void showRecordMoneyPage(int type) {
        if (!isShowRecordMoneyPage) {
            isShowRecordMoneyPage = true;
            // type is handed to RecordMoneyPage before show, so one page class serves several
            // record kinds.
            new RecordMoneyPage().setType(type).show(HSSDK.getActivity().getFragmentManager(), "RecordMoneyPage");
        }
    }

    //我的现金 明细接口
    public static void showMyRecordMoneyPage() {
        if (!isShowMyRecordMoneyPage) {
            isShowMyRecordMoneyPage = true;
            new MyRecordMoneyPage().show(HSSDK.getActivity().getFragmentManager(), "MyRecordMoneyPage");
        }
    }
    //我的畅玩卷 明细接口
    public static void showMyVocerPage() {
        if (!isShowMyVocerPage) {
            isShowMyVocerPage = true;
            new MyVocerPage().show(HSSDK.getActivity().getFragmentManager(), "MyVocerPage");
        }
    }

    //我的金币 明细接口
    public static void ShowMyCwdMoneyPage() {
        if (!isShowMyTotalJFPage) {
            isShowMyTotalJFPage = true;
            new MyCwdMoneyPage().show(HSSDK.getActivity().getFragmentManager(), "MyCwdMoneyPage");
        }
    }

    //我的总积分 明细接口
    public static void ShowMyTotalJFPage() {
        if (!isShowMyCwdMoneyPage) {
            isShowMyCwdMoneyPage = true;
            new MyTotalJFPage().show(HSSDK.getActivity().getFragmentManager(), "MyTotalJFPage");
        }
    }


    /**
     * Guard flags for the record pages above. They are declared after the methods that read them,
     * which Java allows for static fields.
     */
    public static boolean isShowRecordMoneyPage = false; // 是否已经显示  RecordMoneyPage
    public static boolean isShowMyRecordMoneyPage = false; // 是否已经显示  MyRecordMoneyPage
    public static boolean isShowMyVocerPage = false;  // 是否已经显示  MyVocerPage
    public static boolean isShowMyCwdMoneyPage = false; // 是否已经显示  MyCwdMoneyPage
    public static boolean isShowMyTotalJFPage = false; // 是否已经显示  MyTotalJFPage
    public static boolean isShowRecordWradPage = false; // 是否已经显示  RecordWradPage
    public static void showRecordWradPage(int type) {
        if (!isShowRecordWradPage) {
            isShowRecordWradPage = true;
            // type is forwarded to RecordWradPage the same way showRecordMoneyPage forwards it.
            new RecordWradPage().setType(type).show(HSSDK.getActivity().getFragmentManager(), "RecordWradPage");
        }
    }

    public static void requestMyGoodsUrl(HttpCallBack callBack) {
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbao&ac=getUserGoodsLog")
                .post(callBack);
    }

    public static void requestGetGameServer(HttpCallBack callBack) {
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbao&ac=getGameServer")
                .post(callBack);
    }

    //获取问题反馈数据  ActivityLevelHongbao/accountQuestionList
    public static void requestGetGameServerQuer(HttpCallBack callBack) {
        // All query values are in the URL itself: an empty type, page 1 and limit 10. No form
        // fields are added.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=ActivityLevelHongbao&ac=accountQuestionList&type=&page=1&limit=10")
                .post(callBack);
    }

    /*站内信*/
    public static void getInmail(HttpCallBack callBack) {
        // Fetches the first page with up to 99 messages for this appId. The numbers are sent as
        // strings.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=inmail&ac=index")
                .add("appId", HSSDK.getAppid())
                .add("page", "1")
                .add("limit", "99")
                .post(callBack);
    }

    /*
     * @param type 1弹窗，2 红点 3 全部
     * */
    public static void updateInMailStatus(int type, int id) {
        // Fire-and-forget overload: the empty onSuccess discards the response, and failures use
        // HttpCallBack's default handling.
        updateInMailStatus(type, id, new HttpCallBack() {
            @Override
            public void onSuccess(String code, String msg) {

            }
        });
    }

    /*
     * @param type 1弹窗，2 红点 3 全部
     * */
    public static void updateInMailStatus(int type, int id, HttpCallBack callBack) {

        // type selects what is being marked, id selects the message, and appId scopes the update.
        HttpUtil.url("https://www.gamesdk.example/mobile/inmail/updateStatus")
                .add("appId", HSSDK.getAppid())
                .add("type", type)
                .add("id", id)
                .post(callBack);
    }


    /*
     * 拉取站内信，isTask 为 true 时按服务端间隔定时重新拉取
     * */
    public static void getInmailHandle(boolean isTask) {

        // Only onSuccess is overridden, so a failed fetch neither changes the red dot nor
        // schedules the next poll.
        LogicWin.getInmail(new HttpCallBack() {
            @Override
            public void onSuccess(String datas, String msg) {
                Gson gson = new Gson();
                // The raw success data is parsed into NoticeEntry. request_limit_time is treated
                // as minutes by the scheduling below.
                NoticeEntry noticeEntry = gson.fromJson(datas, NoticeEntry.class);
                long request_limit_time = noticeEntry.getRequest_limit_time();
                NoticeEntry.PushShow push_show = noticeEntry.getPush_show();
                /*添加红点显示*/
                if (noticeEntry.getUnread_num() > 0) {
                    OtherConstants.IS_INMAIL_RED = true; // 红点
                    if (!SuspendedWin.isRed) {
                        TestDialogFra.getInstance().showRedActivity();
                    }

                } else {
                    OtherConstants.IS_INMAIL_RED = false;
                    if (!SuspendedWin.isRed) {
                        TestDialogFra.getInstance().showNoActivity();
                    }
                }
                // The push popup appears only on calls that are not the scheduling call, and only
                // when the push id is positive. The TipWin is shown directly, so isShowTipWinPage
                // is neither checked nor set.
                if (push_show.getId() > 0 && !isTask) {
                    new TipWin()
                            .setType(1)
                            .setTitle(push_show.getTitle())
                            .setTip_content(push_show.getContent())
                            .setTextAlignment(2)
                            .show(HSSDK.getActivity().getFragmentManager(), "TipWin");
                    // Reports the popup as shown (type 1) for this push id. The result of that
                    // report is ignored.
                    updateInMailStatus(1, push_show.getId());
                }

                if (isTask) {
                    // Converts minutes to milliseconds, e.g. 5 × 60 × 1000 = 300000 ms. The task
                    // calls getInmailHandle(false), which refreshes the red dot and may show the
                    // popup but schedules nothing itself.
                    MyTimeTask.getInstance().start(request_limit_time * 60 * 1000L, new TimerTask() {
                        @Override
                        public void run() {
                            getInmailHandle(false);
                        }
                    });
                }

            }

        });
    }


    public static void get_device_user_list(HttpCallBack callBack) {
        // Lists the accounts recorded for this device. Entries are removed with
        // remove_device_user.
        HttpUtil.url("https://www.gamesdk.example/mobile/AppGame/device_user_list")
                .post(callBack);
    }


    public static void remove_device_user(String id, HttpCallBack callBack) {
        // id is sent as given and identifies the device account entry to remove.
        HttpUtil.url("https://www.gamesdk.example/mobile/AppGame/remove_device_user")
                .add("id", id)
                .post(callBack);
    }

    /*问题反馈页*/
    public static void consul_tant(HttpCallBack callBack) {
        HttpUtil.url("https://www.gamesdk.example/mobile/AppGame/consultant")
                .post(callBack);
    }

    public static void uploadToutiaoLog(String eventType, String content, String requestTime
    ) {
        // Both callbacks are empty, so the upload result and any failure are silently dropped.
        HttpUtil.url("https://www.gamesdk.example/mobile/toutiao/app_log")
                .add("event", eventType)
                .add("requestTime", requestTime)
                .add("content", content)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String code, String msg) {

                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {

                    }
                });
    }


    public static void eventAppLog(String log_event, String content) {
        // A reporting call whose result is discarded the same way as uploadToutiaoLog's.
        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=Common&ac=appBuriedLog")
                .add("common_log_event", log_event)
                .add("common_log_content", content)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String code, String msg) {

                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {

                    }
                });
    }


    public static void uploadAppLogFile(File file) {
        // Sends the file with uploadFile instead of a form post. The outcome is discarded.
        HttpUtil.url("https://www.gamesdk.example/mobile/toutiao/app_log_file")
                .uploadFile(file, new HttpCallBack() {
                    @Override
                    public void onSuccess(String code, String msg) {
                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {

                    }
                });
    }


    public static String getProtocolStr() {
        // Returns a query string that starts with '?', e.g. "?pack_name=com.example.game", so it
        // must be appended to a URL that has no query yet.
        StringBuilder params = new StringBuilder();
        params.append("?pack_name=").append(AppUtils.getAppPackageName());
        return params.toString();
    }

    /**
     * 广点通福利开关
     *
     * @param callBack
     */
    public static void welfareSwitch(HttpCallBack callBack) {
        // Takes no parameters. The switch state comes back raw to the callback.
        HttpUtil.url("https://www.gamesdk.example/mobile/WelfareSwitchApi/index")
                .post(callBack);

    }


    /**
     * 上传游戏盒子次数 开启下载 安装 成功等 次数
     */
    public static void eventBoxEvent(int type) {
        // type is an integer event code chosen by the caller. The report is fire-and-forget.
        HttpUtil.url("https://www.gamesdk.example/mobile/BoxDownloadMonitor/report")
                .add("type", type)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String code, String msg) {

                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {

                    }
                });
    }

    public static void getIsOpenH5Game(HttpCallBack callBack) {
        // The game start config is requested for this package, game id and device Android ID, and
        // the response goes to the callback as is.
        HttpUtil.url("https://www.gamesdk.example/mobile/Common/getApkStartGameConfig")
                .add("package_name", AppUtils.getAppPackageName())
                .add("game_id", HSSDK.getGame_id())
                .add("device", DeviceUtils.getAndroidID())
                .post(callBack);

    }

}
