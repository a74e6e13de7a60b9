/*
 * Draws a red dot at a fixed spot near a TextView's top-left corner while isShow is true. The
 * paint is built when inflation finishes, or on the first draw that needs it, and setting isShow
 * triggers a redraw.
 */
package com.telrotia.hssdk.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CuntomRedTextView extends TextView {


    /**
     * This is a boxed Boolean that onDraw unboxes, so it must stay non-null.
     */
    private Boolean isShow = false;
    /**
     * It stays null until inflation completes or a draw with the dot shown occurs.
     */
    private Paint redPaint;

    public CuntomRedTextView(Context context) {
        super(context);
    }

    public CuntomRedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuntomRedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CuntomRedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created during inflation; an instance made in code creates it on first draw.
        initRedPaint();
    }

    /**
     * Sets up an opaque red, anti-aliased fill paint.
     */
    private void initRedPaint() {
        redPaint = new Paint();
        redPaint.setColor(0xffff0000);
        redPaint.setAntiAlias(true);
        redPaint.setDither(true);
        redPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dot is always centred at (40, 30) with radius 10, whatever the view's width. The
        // null check supplies the paint when onFinishInflate never ran.
        if (isShow) {
            //显示红点
            if (redPaint == null) {
                initRedPaint();
            }
            canvas.drawCircle(40, 30, 10, redPaint);
        }

    }


    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
        // The invalidate call makes the new value show on the next draw.
        invalidate();
    }

    public Boolean getIsShow() {
        return isShow;
    }

    //切换状态
    public void changeRed(CuntomRedTextView radioButton) {

        // Toggles the view passed in, which need not be this one.
        if (radioButton.getIsShow()) {
            radioButton.setIsShow(false);
        } else {
            radioButton.setIsShow(true);
        }

    }
}
