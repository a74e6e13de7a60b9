package com.telrotia.qingsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float button after login, its hub and the game menu. */
@RunWith(RobolectricTestRunner.class)
public class FloatTest extends GameTest {

    /** A finger on the view: down at (x, y), moved to (toX, toY), then up. */
    private void touch(View view, float x, float y, float toX, float toY) {
        waitLikeAUser();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (toX != x || toY != y) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, toX, toY, 0));
        host.runFor(java.time.Duration.ofMillis(600), false);
    }

    private void openHub() {
        loginToGame("player50");
        touch(view("drag"), 10, 10, 10, 10);
        view("view_page");
    }

    @Test
    public void floatButtonOpensTheHub() {
        openHub();
        assertEquals(View.VISIBLE, view("user_center").getVisibility());
    }
}
