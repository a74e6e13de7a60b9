/*
 * Caps the height of a FrameLayout at the smaller of 300dp and 60% of the screen height. The cap
 * is computed once in the constructors. onMeasure then lowers the parent's height size to that cap
 * in every measure mode, keeping the mode, and lets FrameLayout measure its children under the
 * limit.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.telrotia.hssdk.blankj.ConvertUtils;

/**
 * @Description: 高度最大的View
 */
public class MaxHeightView extends FrameLayout {

    private static final float DEFAULT_MAX_RATIO = 0.6F;
    /**
     * Converted to pixels once, when the class loads.
     */
    private static final float DEFAULT_MAX_HEIGHT = ConvertUtils.dp2px(300);

    private float mMaxRatio = DEFAULT_MAX_RATIO;
    private float mMaxHeight = DEFAULT_MAX_HEIGHT;

    public MaxHeightView(Context context) {
        super(context);
        init();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    private void init() {
        // Example: on a 1920-px-high screen where 300dp is 900 px, 0.6 * 1920 = 1152, so the cap
        // is 900. It is not recomputed on rotation.
        mMaxHeight = Math.min(mMaxHeight, mMaxRatio * getScreenHeight(getContext()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取到Spec取其中的Mode 和 Size
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        /**
         * 接下来就要根据Spec的Mode来进行对应的处理了**/

        //exactly情况下，如果设置的大小大于设置的最大值，就修改为最大值
        if (heightMode == MeasureSpec.EXACTLY) {
            // A larger size is replaced by the cap, truncated to int; smaller sizes pass through
            // unchanged.
            heightSize = heightSize <= mMaxHeight ? heightSize : (int) mMaxHeight;
        }
        //unSpecified情况下，如果大小大于最大值，就修改为最大值
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = heightSize <= mMaxHeight ? heightSize : (int) mMaxHeight;
        }
        //at_most情况下，如果大小大于最大值，就修改为最大值
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = heightSize <= mMaxHeight ? heightSize : (int) mMaxHeight;
        }
        //全部Mode处理完成之后，告知我们自己的ViewGroup说我们处理完成了,参数mode 就是使用父类传进来的模式
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }


    /**
     * 获取屏幕高度
     */
    private int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Pixel height of the default display, read once per view from init.
        int screenHeight = display.getHeight();

        return screenHeight;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
    }

}
