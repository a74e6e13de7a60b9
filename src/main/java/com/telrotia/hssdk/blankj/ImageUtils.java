/*
 * Renders a view into a new ARGB_8888 bitmap.
 */
package com.telrotia.hssdk.blankj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** Draws the view, measuring and laying it out first when it has no size yet. */
    public static Bitmap view2Bitmap(View view) {
        if (view == null) return null;
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // A view that was never laid out is measured with no size limits, so it takes its
            // natural size before being drawn.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Each side is at least 1 because a bitmap cannot have a zero size; a view whose natural
        // size is zero gives a blank 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
