/*
 * Makes a TextView's whole text one SpannableString with a single clickable, colored range that
 * can also have its own size. The span draws the color and underline and forwards taps to the
 * listener. The TextView is set to link movement so those taps reach the span.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telrotia.hssdk.notproguard.HSSDK;

public class TextViewUtils {
    public static void setSpan(final TextView tv, String colorText, final boolean underLine, final int color, int start, int end, int size, final View.OnClickListener listener) {
        final Context context = HSSDK.getApplicationContext();
        tv.setHighlightColor(Color.TRANSPARENT);
        SpannableString spanableInfo = new SpannableString(colorText);
        // Negative bounds mean the whole text: start -1 becomes 0 and end -1 becomes the text
        // length, e.g. 5 for a five-character string.
        if (start <= -1) {
            start = 0;
        }
        if (end <= -1) {
            end = colorText.length();
        }
        // Example: size 14 with a scaledDensity of 2.0 gives 14*2.0+0.5 = 28.5, cast to 28 px. A
        // size of 0 or less leaves the text size unchanged.
        int sp = sp2px(context, size);
        if (size > 0) {
            spanableInfo.setSpan(new AbsoluteSizeSpan(sp), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        }
        spanableInfo.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onClick(widget);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // -1 picks plain blue; any other value is read as a color resource id.
                        final int realColor = color == -1 ? Color.BLUE : ContextCompat.getColor(context, color);
                        ds.setColor(realColor);
                        ds.setUnderlineText(underLine);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanableInfo);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static int sp2px(Context context, float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
