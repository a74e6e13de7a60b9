/*
 * A ScrollView whose height is capped at maxHeight dp. onMeasure ignores the height spec it
 * receives and measures with AT_MOST of the converted pixel value, so content shorter than the cap
 * wraps and taller content scrolls. The cap is a constant and is not read from XML attributes.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    // 默认的 maxHeight，如果需要可以修改为你需要的默认值
    public static final int maxHeight = 500; // 默认最大高度为500dp
    private Context context;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 将最大高度从 dp 转换为 px
        int maxHeightPx = dpToPx(getResources(), maxHeight);
        // 创建一个最大高度的 MeasureSpec，模式为 AT_MOST
        int maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST);
        // 调用父类的 onMeasure 方法，传递宽度的 MeasureSpec 和高度的 maxHeightMeasureSpec
        super.onMeasure(widthMeasureSpec, maxHeightMeasureSpec);
    }

    // 将 dp 转换为 px 的辅助方法
    private int dpToPx(Resources resources, int dp) {
        // applyDimension multiplies by the display density; for example, 500 dp at density 2.0
        // gives 1000 px, and the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
