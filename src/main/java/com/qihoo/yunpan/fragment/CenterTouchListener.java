/*
 * Turns raw touches on a CenterFrag view into a tap test: the x position at ACTION_DOWN is stored
 * in frag.pageOffset and compared with the x at ACTION_UP.
 */
package com.qihoo.yunpan.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.yunpan.MainActivity;

/**
 * 视图触摸监听器. 用于记录用户按下和抬起的坐标,当二者间的偏移小于10的时候,就认为用户是点击操作.
 */
final class CenterTouchListener implements View.OnTouchListener {
    final CenterFrag frag;

    CenterTouchListener(final CenterFrag frag) {
        this.frag = frag;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        float posx = event.getX();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            frag.pageOffset = posx;
            break;
        case MotionEvent.ACTION_UP:
            // A tap means less than 10 pixels of horizontal movement; e.g. down at x=100 and up at
            // x=105 gives 5, a tap, while up at x=112 gives 12.
            if (Math.abs(frag.pageOffset - posx) < 10f) {
                MainActivity mainActivity = (MainActivity) frag.activity;
                mainActivity.getActivity();
            }
            break;
        }
        // Returns true for every action, so the view consumes all touches it receives.
        return true;
    }
} // end CenterTouchListener
