/*
 * Shows every toast on the main thread through ViewUtils, so callers on any thread can use it.
 * setGravity stores a position in static fields that every later toast reads until it is set
 * again.
 */
package com.telrotia.hssdk.blankj;

import android.widget.Toast;

/** Toasts from any thread; the gravity set last applies to the next toast. */
public final class ToastUtils {

    /**
     * -1 marks that no gravity was set, in which case the toast keeps its system position.
     */
    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;

    private ToastUtils() {
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null text is shown as the word "null" instead of failing.
                Toast toast = Toast.makeText(Utils.getApp(), text == null ? "null" : text, duration);
                if (sGravity != -1) {
                    toast.setGravity(sGravity, sXOffset, sYOffset);
                }
                toast.show();
            }
        });
    }
}
