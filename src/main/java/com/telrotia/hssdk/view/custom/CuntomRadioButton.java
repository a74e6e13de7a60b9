/*
 * Draws a red dot over a RadioButton's top-right corner while isShow is true. Each instance builds
 * its own paint at construction, and setting isShow triggers a redraw.
 */
package com.telrotia.hssdk.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CuntomRadioButton extends RadioButton {


    /**
     * This is a boxed Boolean that onDraw unboxes, so it must stay non-null.
     */
    private Boolean isShow = false;
    private Paint redPaint = createRedPaint();

    /**
     * Builds an opaque red, anti-aliased fill paint, one per instance.
     */
    private static Paint createRedPaint() {
        Paint paint = new Paint();
        paint.setColor(0xffff0000);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        return paint;
    }

    public CuntomRadioButton(Context context) {
        super(context);
    }

    public CuntomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuntomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CuntomRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dot has radius 10 and is centred 25 px left of the right edge and 20 px down. For a
        // width of 200 the centre is (175, 20). It is drawn after super, so it sits on top of the
        // button.
        if (isShow) {
            //在右上角显示红点
            canvas.drawCircle(this.getWidth() - 25, 20, 10, redPaint);
        }

    }

    /**
     * The invalidate call makes the new value show on the next draw.
     */
    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
        invalidate();
    }

    public Boolean getIsShow() {
        return isShow;
    }

    //切换状态
    public void changeRed(CuntomRadioButton radioButton) {

        // Toggles the button passed in, which need not be this one.
        if (radioButton.getIsShow()) {
            radioButton.setIsShow(false);
        } else {
            radioButton.setIsShow(true);
        }

    }
}
