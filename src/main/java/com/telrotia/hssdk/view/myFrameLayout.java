/*
 * Forwards touch events that reach this FrameLayout to an optional callback without consuming
 * them.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class myFrameLayout extends FrameLayout {


    public myFrameLayout(Context context) {
        super(context);
    }

    public myFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public myFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * While this is null, touch events are dropped without notice.
     */
    private EventCallBack eventCallBack;

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (eventCallBack != null) {
            eventCallBack.onEvent(event);
        }
        // Returning false leaves the event unconsumed. Because the down event is refused, the
        // later events of that gesture are not delivered here, so the callback mainly sees
        // ACTION_DOWN.
        return false;
    }

    public interface EventCallBack {
        void onEvent(MotionEvent event);
    }
}
