/*
 * A ListView that consumes drag events so it cannot be scrolled by touch, and drops a tap if the
 * finger is lifted over a different row than the one where it went down. The row under the finger
 * at ACTION_DOWN is stored in mPosition and compared again at ACTION_UP or ACTION_CANCEL.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {
    /**
     * Row under the last ACTION_DOWN, or INVALID_POSITION when that point is not over a row.
     */
    private int mPosition;

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked already strips the pointer index, so masking again leaves the value
        // unchanged.
        int action = ev.getActionMasked() & ev.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            mPosition = this.pointToPosition((int) ev.getX(), (int) ev.getY());
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Returning true consumes each move without passing it to ListView, so neither the
            // list nor its rows can scroll.
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // For example, down on row 2 and up on row 4: the pressed state is cleared and the
            // event is consumed, so no click happens.
            if (this.pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) {
                this.setPressed(false);
                this.invalidate();
                return true;
            }else {
                super.dispatchTouchEvent(ev);
            }
        }
        // Any other action, such as a second pointer, is passed on unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
