/*
 * Starts the history screen with the sent tab as its initial index; the home screen stays open
 * beneath it, so going back returns there.
 */
package com.qihoo360.groupshare.main;

import android.content.Intent;
import android.view.View;

import com.qihoo360.groupshare.history.HistoryActivity;

/** Opens the history on its "sent" tab. */
public class HistorySendClickListener implements View.OnClickListener {
    private final EntryActivity activity;

    public HistorySendClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HistoryActivity.class)
                .putExtra(HistoryActivity.EXTRA_INIT_INDEX, HistoryActivity.TAB_SEND));
    }
}
