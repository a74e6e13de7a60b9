/*
 * Static helpers shared across the app. They handle login state and logout clearing through the
 * SPUtils store, read manifest meta-data, load rounded images with Glide, throttle repeated clicks
 * with a static timestamp, and compare install and update times from PackageManager.
 */
package com.telrotia.hsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telrotia.hsdk.MyApplication;
import com.telrotia.hssdk.blankj.SPUtils;

public class APPUtils {

    //是否登录
    public static boolean isLogin() {
        // A stored token alone counts as logged in; after logoutClearSp removes it, this returns
        // false.
        return SPUtils.getInstance().contains(Constants.TOKEN);
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing key or an absent meta-data bundle throws NullPointerException, which is
            // caught below. Those cases return the string "0", just like an unknown package.
            return appInfo.metaData.get(key).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static void loadCornerImage(Context context, Object img, int corner, ImageView imageView) {
        // corner is a radius in pixels for RoundedCorners. img may be any model Glide can load,
        // such as a URL string or a resource id.
        RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(corner));
        Glide.with(context).applyDefaultRequestOptions(myOptions)
                .load(img)

                .into(imageView);

    }

    public static void userBanned(FragmentManager manager, String bannedWarning, int a) {


        boolean isToast = SPUtils.getInstance().getBoolean(Constants.IS_SHOW_BANNED, false);


    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // True only when at least 600 ms have passed since the previous call. The time is recorded
        // on every call, even when the result is false. Example: calls at 10000 and 10400 ms give
        // 400 < 600, so false. A third call at 10900 is measured from 10400, giving 500, so false
        // again.
        boolean flag = time - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = time;
        return flag;
    }

    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 600;

    public static String getMyCacheDir() {
        return MyApplication.getInstance().getCacheDir().getAbsolutePath();
    }

    public static void logoutClearSp() {
        // Only uid, token and the two profile flags are removed; name, show name and avatar stay
        // stored.
        SPUtils.getInstance().remove(Constants.UID);
        SPUtils.getInstance().remove(Constants.TOKEN);
        SPUtils.getInstance().remove(Constants.USER_INFO_MEMEBER);
        SPUtils.getInstance().remove(Constants.USER_INFO_SM);
    }

    public static boolean isFirstInstall(Context context) {
        // If both lookups fail, each returns 0, and this reports true.
        return getPackageFirstInstallTime(context) == getPackageLastUpdateTime(context);
    }


    public static long getPackageFirstInstallTime(Context paramContext) {
        String packageName = paramContext.getPackageName();
        long l = 0L;
        PackageInfo packageInfo;
        try {
            packageInfo = paramContext.getPackageManager().getPackageInfo(packageName, 0);
            l = packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return l;
    }

    public static long getPackageLastUpdateTime(Context paramContext) {
        String packageName = paramContext.getPackageName();
        long l = 0L;
        PackageInfo packageInfo;
        try {
            packageInfo = paramContext.getPackageManager().getPackageInfo(packageName, 0);
            l = packageInfo.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return l;
    }


}
