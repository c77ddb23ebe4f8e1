/*
 * Click listener that drops a repeat click on the same view id within 500 ms and passes all other
 * clicks to onDebouncedClick. Example: clicks on one view at 0, 300 and 500 ms run the handler at
 * 0 and at 500 only, while a click on a different view passes at once.
 */
package com.qihoo.yunpan.listener;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    static final int CLICK_INTERVAL_MS = 500;

    /**
     * See {@link #CLICK_INTERVAL_MS}
     */
    long lastClickTime;

    /**
     * See {@link #CLICK_INTERVAL_MS}
     */
    int lastViewId;

    @Override
    public void onClick(View v) {
        if (lastViewId != v.getId() || Math.abs(lastClickTime - System.currentTimeMillis()) >= CLICK_INTERVAL_MS) {
            lastClickTime = System.currentTimeMillis();
            lastViewId = v.getId();
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);

}
