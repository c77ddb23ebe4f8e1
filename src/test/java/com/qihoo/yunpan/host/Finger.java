package com.qihoo.yunpan.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

/**
 * A finger's tap as a phone delivers it: ACTION_DOWN then ACTION_UP at the middle of what is seen,
 * dispatched to the window's decor view, so that the touch-target search runs as it does on a
 * phone. A control that is hidden or has no size can't be tapped.
 */
public final class Finger {
    private Finger() {
    }

    public static void tap(View v) {
        touch(v, 0);
    }

    /** A finger held on v's middle, through the window, well past the long-press time, then lifted. */
    public static void longPress(View v) {
        touch(v, ViewConfiguration.getTapTimeout() + 2 * ViewConfiguration.getLongPressTimeout());
    }

    /** ACTION_DOWN at v's middle, through the window, held for hold ms, then ACTION_UP. */
    private static void touch(View v, long hold) {
        frames(v.getRootView());
        assertTrue(v + " is not shown", v.isShown());
        assertTrue(v + " is " + v.getWidth() + "x" + v.getHeight() + " px", v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        if (hold > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        }
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis() + 10, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the window lay out and draw what changed, frame by frame as a phone does, until nothing
     * moves (a pager settling on its page) or for at most a second.
     */
    private static void frames(View root) {
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (!root.isDirty() && !root.isLayoutRequested()) {
                return;
            }
            root.draw(frame);
        }
    }
}
