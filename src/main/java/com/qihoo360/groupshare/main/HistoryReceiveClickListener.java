/*
 * Starts the history screen with the received tab as its initial index; the home screen is not
 * finished, so going back returns to it.
 */
package com.qihoo360.groupshare.main;

import android.content.Intent;
import android.view.View;

import com.qihoo360.groupshare.history.HistoryActivity;

/** Opens the history on its "received" tab. */
public class HistoryReceiveClickListener implements View.OnClickListener {
    private final EntryActivity activity;

    public HistoryReceiveClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HistoryActivity.class)
                .putExtra(HistoryActivity.EXTRA_INIT_INDEX, HistoryActivity.TAB_RECEIVE));
    }
}
