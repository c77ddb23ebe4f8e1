/*
 * A vertical panel built in code: a title line above a FloatListView that callers fill through
 * getFloatListView. Touches on any part of the panel are reported to the listener before normal
 * dispatch. This lets the owner react to a finger landing, lifting or being cancelled.
 */
package com.qihoo360.groupshare.service;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;

/** The floating panel listing the circles nearby; the listener hears when a finger is on it. */
public class FloatPanel extends LinearLayout {
    private final FloatViewListener listener;
    private final FloatListView listView;

    public FloatPanel(Context context, FloatViewListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.qihoo_fc_float_bg);
        TextView title = new TextView(context);
        title.setText(R.string.qihoo_fc_float_circles_title);
        addView(title);
        listView = new FloatListView(context);
        addView(listView);
    }

    public FloatListView getFloatListView() {
        return listView;
    }

    /** Back to the top of the list for the next showing. */
    public void reset() {
        // Selecting row 0 scrolls the list back to the top.
        listView.setSelection(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked strips the pointer index, so extra fingers arrive as pointer actions and
        // are not reported. Only the first finger's down, the final up and cancel reach the
        // listener.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onFloatViewTouched(this);
                break;
            case MotionEvent.ACTION_UP:
                listener.onFloatViewReleased(this);
                break;
            case MotionEvent.ACTION_CANCEL:
                listener.onFloatViewCancelled(this);
                break;
            default:
                break;
        }
        // The event always continues to the children, so row clicks still work; the listener only
        // observes.
        return super.dispatchTouchEvent(ev);
    }
}
