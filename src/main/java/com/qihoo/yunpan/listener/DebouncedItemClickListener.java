/*
 * Item click listener that drops a repeat click on the same item id within 500 ms and forwards the
 * rest to onDebouncedItemClick. The time is recorded before the handler runs, and the id only
 * after it returns.
 */
package com.qihoo.yunpan.listener;

import android.view.View;
import android.widget.AdapterView;

public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {
    static final int CLICK_INTERVAL_MS = 500;

    /**
     * See {@link #CLICK_INTERVAL_MS}
     */
    long lastClickTime;

    /**
     * See {@link #CLICK_INTERVAL_MS}
     */
    long lastItemId;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (lastItemId != id || Math.abs(lastClickTime - System.currentTimeMillis()) >= CLICK_INTERVAL_MS) {
            lastClickTime = System.currentTimeMillis();
            onDebouncedItemClick(view, position);
            lastItemId = id;
        }
    }

    public abstract void onDebouncedItemClick(View v, int position);
}
