/*
 * Static helpers used across the SDK: EditText input filters, a click-debounce timer, network type
 * detection, logout cleanup with a server report, saving a bitmap to the gallery after a storage
 * permission request, deep links into other apps, clipboard copy, a once-per-day check and the
 * start of WeChat OAuth. Most helpers stand alone. The shared state is lastClickTime, which both
 * isFastClick overloads read and write, and the public wxAuthCallback, which toWechat sets before
 * it sends the auth request. clearData must call reportLogout before it clears UserServerInfo,
 * because the report reads the server and role ids while the request is built.
 */
package com.telrotia.hssdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.PermissionUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.UserServerInfo;
import com.telrotia.hssdk.notproguard.WXAuthCallback;
import com.telrotia.hssdk.view.ActivityFloat;
import com.telrotia.hssdk.view.BlackAct;
import com.telrotia.hssdk.view.SaveFra;
import com.telrotia.hssdk.view.TimeDialogFra;
import com.telrotia.hssdk.view.TimeDialogFraRepNew;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Minimum gap in milliseconds since the previous isFastClick() call for the no-argument
     * overload to return true.
     */
    private static final int MIN_CLICK_DELAY_TIME = 800;
    /**
     * Timestamp of the previous call to either isFastClick overload. It starts at 0, so the first
     * call always returns true.
     */
    private static long lastClickTime;
    /**
     * Only assigned in toWechat; this class never clears it.
     */
    public static WXAuthCallback wxAuthCallback;

    /**
     * 设置EditText 禁止输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Returning "" drops the inserted text and null keeps it. Only an insertion equal to
        // exactly one space is dropped. Pasting "a b" passes through because source is the whole
        // pasted chunk.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces every filter already on the EditText, such as a length limit.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 设置EditText 禁止输入特殊符号
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern is compiled on every insertion. The class covers ASCII punctuation,
                // full-width punctuation and the space, but not '_' or the ASCII hyphen, so those
                // two pass.
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]");
                Matcher matcher = pattern.matcher(source.toString());
                // find() rejects the whole inserted chunk if any single character matches: pasting
                // "ab!c" inserts nothing.
                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // Because filters are replaced, calling both setters on one EditText leaves only the
        // filter from the later call.
        editText.setFilters(new InputFilter[]{filter});
    }

    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // True means at least 800 ms have passed. The stamp is updated on every call, so steady
        // taps 500 ms apart keep returning false: previous 1000, now 1500 gives 500 < 800.
        boolean isClick = (curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return isClick;
    }

    /**
     * Same as above with a caller-supplied gap. Because lastClickTime is shared, the gap is
     * measured from whichever overload ran last.
     */
    public static boolean isFastClick(int MIN_CLICK_DELAY_TIME_temp) {
        long curClickTime = System.currentTimeMillis();
        boolean isClick = (curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME_temp;
        lastClickTime = curClickTime;
        return isClick;
    }

    /**
     * 获取当前连接的网络
     */
    public static String getConnectedType() {
        // Stays "unknown" when there is no manager or no active network, or when the transport is
        // neither Wi-Fi nor cellular, for example Ethernet.
        String name = "unknown";
        ConnectivityManager connectivityManager = (ConnectivityManager) HSSDK.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork exists only from API 23, so older releases use the deprecated
        // NetworkInfo path.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (connectivityManager != null) {
                NetworkCapabilities netCap = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (netCap != null) {
                    if (netCap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        name = "wifi";
                    } else if (netCap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        name = "MOBILE";
                    }
                } else {
                    Log.e("---no ", "network");
                }
            }
        } else {
            final NetworkInfo mNetWorkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetWorkInfo != null && mNetWorkInfo.isAvailable()) {
                // getTypeName gives names such as "WIFI" or "MOBILE", so on this path Wi-Fi is
                // reported in a different case from the "wifi" above.
                name = mNetWorkInfo.getTypeName();
                Log.e("---wifi_name:", name);
            } else {
                Log.e("---------no:", "no network");
            }
        }
        return name;
    }

    /**
     * 清理数据
     */
    public static void clearData() {
        SPUtils.getInstance().put("isreportone", true);
        // Has to precede the UserServerInfo clear below, since the report reads the server and
        // role ids when it is built.
        reportLogout();
        // Saves the real uid of the session being ended under LAST_UID before the other login
        // state is reset.
        SPUtils.getInstance().put(Constant.LAST_UID, HSLoginInfo.getCurrentLoginInfo().getRealUid());
        SPUtils.getInstance().put("gameIcon", "");
        HSSDK.isIntoGame = false;
        HSSDK.isForce = false;
        // Either map may be null, so each one is cleared only if present.
        if (HSSDK.dialogMap != null) {
            HSSDK.dialogMap.clear();
        }
        if (HSSDK.dialogMapForce != null) {
            HSSDK.dialogMapForce.clear();
        }
        // From here on, only local state is reset and open floating views are hidden. Nothing else
        // is sent to the server.
        UserServerInfo.getCurrentServerInfo().clear();
        TimeDialogFraRepNew.noShow();
        ActivityFloat.noShow();
        TimeDialogFra.noShow();
        OtherConstants.IS_ONLINE = false;
        if (RealNameUtil.authenticateCallBack != null) {
            RealNameUtil.authenticateCallBack = null;
        }
        RealNameUtil.isVertificat = false;
        OtherConstants.isSvipReceive = false;
        RealNameUtil.mActivity = null;
        //清除窗口
        BlackAct.finishActivity();

    }

    /**
     * 登出上报
     */
    private static void reportLogout() {
        // Fire-and-forget POST: the success callback is empty, so the response is not used.
        HttpUtil.url("https://www.sdkvendor.example/mobile/?ct=LogoutReport&ac=report").add("server_id", UserServerInfo.getCurrentServerInfo().getServerId())
                .add("role_id", UserServerInfo.getCurrentServerInfo().getRoleId())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String body, String msg) {

                    }
                });
    }

    /**
     * True only when str holds at least one digit, at least one letter, and nothing but ASCII
     * letters and digits. "abc123" gives true, "abc" and "" give false, and "abc_1" gives false.
     * "é1" passes isLetter but fails the regex.
     */
    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(str.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if (Character.isLetter(str.charAt(i))) {  //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRight = isDigit && isLetter && str.matches(regex);
        return isRight;
    }

    /**
     * 公共方式显示toast方式
     *
     * @param msg
     */
    public static void showToast(String msg) {
        Toast.makeText(HSSDK.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 公共方式在app窗口中央显示toast方式
     *
     * @param msg
     */
    public static void showTopToast(String msg) {
        LogicWin.showToastWinPage(msg);
    }

    @SuppressLint("SimpleDateFormat")
    public static String changeDate(Long date) {
        // Formats epoch milliseconds as yyyyMMdd in the default time zone. It formats twice: once
        // for the log and once for the return value.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Log.e("111111", df.format(date));
        return df.format(date);

    }

    public static void saveBmp(final Context context, final Bitmap bmp, final String picName) {
        // saveBmp2Gallery runs only after the storage group is granted, and only after the save is
        // WRITE_EXTERNAL_STORAGE set to 2.
        PermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        CommonUtils.saveBmp2Gallery(context, bmp, picName);
                        Constant.WRITE_EXTERNAL_STORAGE = 2;
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("请同意权限以保存图片");
                    }
                }).request();
    }

    /**
     * 保存图片到相册
     *
     * @param context
     * @param bmp
     */
    public static void saveBmp2Gallery(Context context, Bitmap bmp,
                                       String picName) {
        // 首先保存图片
        String dirName = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File file = null;
        String fileName = null;
        FileOutputStream fos = null;
        try {
            // Writes DCIM/Camera/<picName>.jpg. The directory is not created here, and an existing
            // file with that name is truncated and overwritten.
            file = new File(dirName, picName + ".jpg");
            fileName = file.toString();
            fos = new FileOutputStream(fileName);
            // JPEG at quality 90 on the 0 to 100 scale.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // Inserts a second copy through MediaStore from the bitmap itself, with the file path
            // as the title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bmp, fileName, null);
            // Asks the media scanner to index the JPEG written above.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            // When picName equals "123", a different message is shown through the app-window
            // toast. Any other name gets a normal toast.
            if ("123".equals(picName)) {
                showTopToast("微信公众号二维码保存成功");
            } else {
                showToast("图片保存成功");
            }
            // SaveFra is closed only on success. An exception leaves it open and only logs.
            SaveFra.noShow();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(e.getMessage());
        }
    }

    /**
     * 加入qq群
     *
     * @param activity
     * @param qq
     */
    public static void joinQQGroup(Activity activity, String qq) {
        Intent intent = new Intent();
        // qq is appended without encoding as the last, k, parameter of the percent-encoded inner
        // URL.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qq));
        try {
            // Any exception, including a missing handler for the scheme, becomes a toast.
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast("未安装手Q或安装的版本不支持");
        }
    }

    public static void joinQQ(Activity context, String qq) {
        try {
            //跳转到qq
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            // Opens a chat with uin set to qq. ACTION_VIEW resolves through whichever app handles
            // the mqqwpa scheme.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("请检查是否安装QQ");
        }
    }

    /**
     * Same body as joinQQ.
     */
    public static void joinQQView(Activity context, String qq) {
        try {
            //跳转到qq
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        } catch (Exception e) {
            e.printStackTrace();
            showToast("请检查是否安装QQ");
        }
    }

    /**
     * 复制内容
     *
     * @param content
     * @param context
     */
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip. "Label" is only the clip's description label.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
    }

    /**
     * Returns true on the first call of each calendar day and false on later calls that day. It
     * also returns true on any exception.
     */
    public static boolean isTodayFirstStartApp() {
        try {
            String lasttime = SPUtils.getInstance().getString("is_day_time", "");
            // Dates are compared as yyyy-MM-dd strings, so a changed device date or time zone can
            // trigger a second true in one day.
            SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
            String currenttime = dff.format(new Date());
            // With no stored date this is the first start: the date is stored and it returns true.
            if (TextUtils.isEmpty(currenttime)) {
                return false;
            } else if (lasttime.equals(currenttime)) {
                return false;
            } else {
                SPUtils.getInstance().put("is_day_time", currenttime);
                return true;
            }
        } catch (Exception e) {
            // An exception counts as a first start but stores no date, so the next call checks
            // again.
            return true;
        }
    }
    /**
     * 是不是联网状态（始终返回true）
     *
     * @return
     */
    public static boolean isNetworkConnected() {
        return true;
    }


    /**
     * 打开微信主页
     *
     * @param context
     */
    public static void getWechatApi(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets the launcher activity by explicit component. NEW_TASK lets a non-Activity
            // context start it.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast("检查到您手机没有安装微信,请安装微信在操作");
        }
    }

    /**
     * 跳转微信
     */
    public static void toWechat(WXAuthCallback wxAuth) {
        // Stored before the install check, so it stays set even when no request is sent.
        wxAuthCallback = wxAuth;
        // registerApp must run before sendReq. false disables the SDK's signature check.
        IWXAPI api = WXAPIFactory.createWXAPI(HSSDK.getActivity(), Constant.APP_ID, false);
        api.registerApp(Constant.APP_ID);
        if (api.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo requests access to user profile data. The state string comes back
            // unchanged in the auth response, so the result can be matched to this request.
            req.scope = "snsapi_userinfo";//固定
            req.state = "wechat_login_game1";//自定义
            api.sendReq(req);
        } else {

            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("您的设备未安装微信客户端");
        }
    }
}
