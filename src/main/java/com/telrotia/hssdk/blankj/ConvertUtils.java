/*
 * Converts between dp and pixels using the screen density of the application's resources.
 */
package com.telrotia.hssdk.blankj;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        final float scale = Utils.getApp().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest whole pixel: at density 2.0, 10.3 dp
        // gives 20.6 + 0.5 = 21.1, so 21 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        final float scale = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
