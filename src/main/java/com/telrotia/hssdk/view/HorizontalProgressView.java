/*
 * Draws a rounded track in the unreached colour, overlays the reached part in the reached colour
 * and centres the percentage text on top. Each setter stores its value and calls invalidate to
 * redraw.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal bar filled to the progress (0..100), with the percentage written on it. */
public class HorizontalProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int reachBarColor = Color.RED;
    private int unreachBarColor = Color.LTGRAY;
    private int textColor = Color.WHITE;

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A text size of 10 sp, which follows the user's font setting through scaledDensity.
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setReachBarColor(int color) {
        reachBarColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Width 300 at progress 40 fills 300*40/100 = 120 pixels.
        float reached = width * progress / 100f;
        // A radius of half the height gives fully rounded ends.
        float radius = height / 2;
        paint.setColor(unreachBarColor);
        canvas.drawRoundRect(0, 0, width, height, radius, radius, paint);
        paint.setColor(reachBarColor);
        canvas.drawRoundRect(0, 0, reached, height, radius, radius, paint);
        paint.setColor(textColor);
        String text = progress + "%";
        // x subtracts the text width to centre it; y is the baseline: with ascent -12 and descent
        // 3 in a 30-pixel bar, y = (30+12-3)/2 = 19.5.
        canvas.drawText(text, (width - paint.measureText(text)) / 2, (height - paint.ascent() - paint.descent()) / 2, paint);
    }
}
