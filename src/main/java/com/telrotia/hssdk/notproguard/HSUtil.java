/*
 * Static helpers for dp and pixel conversion, MD5 hex digests, screen and status-bar sizes, regex
 * and mobile-number checks, and Base64 text. The screen-size helpers read the SDK's current
 * Activity when there is one. Otherwise they fall back to the application context's WindowManager.
 */
package com.telrotia.hssdk.notproguard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class HSUtil {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3 dp at
        // density 2.75 is 8.25, plus 0.5 is 8.75, truncated to 8.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String md5(String string) {
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII text the digest depends
            // on that charset.
            byte[] bytes = md5.digest(string.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops sign extension: byte -1 would otherwise give "ffffffff"
                // instead of "ff". Padding single digits keeps two characters per byte, so a
                // digest is always 32 hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 is unavailable; callers get an empty string, the same as for empty
        // input.
        return "";
    }

    /**
     * Return the width of screen, in pixel.
     *
     * @return the width of screen, in pixel
     */
    public static int getScreenWidth() {
        // The two paths can disagree: on API 17 and above the fallback uses getRealSize, which
        // counts the full display, while this path uses the display metrics.
        if(HSSDK.getActivity()!=null){
            DisplayMetrics dm = new DisplayMetrics();
            HSSDK.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }

        WindowManager wm = ((WindowManager) HSSDK.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        // -1 signals that no WindowManager was available.
        if (wm == null) return -1;
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;

    }

    /**
     * Return the height of screen, in pixel.
     *
     * @return the height of screen, in pixel
     */
    public static int getScreenHeight() {
        // Same selection of source as getScreenWidth, returning the height instead.
        if(HSSDK.getActivity()!=null){
            DisplayMetrics dm = new DisplayMetrics();
            HSSDK.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }
        WindowManager wm = ((WindowManager) HSSDK.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        if (wm == null) return -1;
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    /**
     * Return the status bar's height.
     *
     * @return the status bar's height
     */
    public static int getStatusBarHeight() {
        Resources resources = HSSDK.getApplicationContext().getResources();
        // getIdentifier returns 0 when the platform dimen is missing, and the size lookup then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);

    }

    public static boolean isMatch(final String regex, final CharSequence input) {
        // Null or empty input is false without running the regex; Pattern.matches requires the
        // whole input to match, not a substring.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    public static boolean isMobileSimple(CharSequence input) {
        // Exactly 11 digits starting with 1: "12345678901" matches, while "2345678901" and
        // "1234567890a" do not.
        return isMatch("^[1]\\d{10}$", input);
    }

    public static String base64Encode2String(byte[] input) {
        // NO_WRAP keeps the output on one line; null or empty input gives "" without encoding.
        return input == null || input.length == 0 ? "" : Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static int px2dp(float pxValue){
        final float scale = HSSDK.getApplicationContext().getResources().getDisplayMetrics().density;
        // Same rounding as dp2px, in reverse: 100 px at density 3.0 is 33.33, plus 0.5 is 33.83,
        // truncated to 33.
        return (int) (pxValue / scale + 0.5f);
    }
}
