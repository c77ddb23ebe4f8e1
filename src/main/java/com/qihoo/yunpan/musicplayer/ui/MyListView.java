/*
 * A ListView that also passes every dispatched touch event to a GestureDetector that uses the list
 * itself as the gesture listener. The detector's result is ignored, so the ListView superclass
 * still handles scrolling and clicks. onTouchEvent keeps the static touching flag true after a
 * press and false once the finger moves.
 */
package com.qihoo.yunpan.musicplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 界面滚动监听
 */
public class MyListView extends ListView implements GestureDetector.OnGestureListener {

    /**
     * The character constants and currentLetter are static, so one value is shared by every
     * instance.
     */
    public static final char VALUE_NONE = '\0';

    public static final char VALUE_FIRST = '\1';

    public static final char VALUE_SECOND = '\2';

    public static char currentLetter = VALUE_NONE;

    /**
     * Set true on a down and false on a move; static, so it reflects the latest list touched.
     */
    public static boolean touching = false;

    protected MusicPlayCallback listener = null;

    protected Context context = null;

    private GestureDetector gestureDetector;

    private float scrollDistance;

    private MyListView(Context context) {
        super(context);
        this.context = context;
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor creates the gesture detector that dispatchTouchEvent uses.
        this.gestureDetector = new GestureDetector(this);
    }

    private float getScrollDistance() {
        return scrollDistance;
    }

    private static char getCurrentLetter() {
        return currentLetter;
    }

    public final void setListener(MusicPlayCallback mListener) {
        this.listener = mListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before the list sees the event; its return value is discarded.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // pointToPosition gives an adapter position; subtracting the first visible position maps
        // it to a child index, e.g. position 12 with first visible 10 is child 2.
        int pos = pointToPosition((int) e.getX(), (int) e.getY());
        if (pos != INVALID_POSITION) {
            getChildAt(pos - getFirstVisiblePosition());
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touching = false;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        // Vertical scroll steps under 20 px return early.
        if (Math.abs(distanceY) < 20) {
            return false;
        }
        if (distanceY > 0) {
        } else if (distanceY < 0) {
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
