/*
 * Blocks touches on a CenterFrag view while the host is a MainActivity with isCenterAttached set:
 * returning true consumes the event, and false lets the view handle it normally.
 */
package com.qihoo.yunpan.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.yunpan.MainActivity;

final class MainActivityTouchGuard implements View.OnTouchListener {
    final CenterFrag frag;

    MainActivityTouchGuard(final CenterFrag frag) {
        this.frag = frag;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (frag.activity instanceof MainActivity && ((MainActivity) frag.activity).isCenterAttached == true) {
            return true;
        }

        return false;
    }
} // end MainActivityTouchGuard
