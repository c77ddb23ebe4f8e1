/*
 * Hands the click to EntryActivity.showShareDialog, which decides what to send.
 */
package com.qihoo360.groupshare.main;

import android.view.View;

/** "Send": asks what to send. */
public class SendClickListener implements View.OnClickListener {
    private final EntryActivity activity;

    public SendClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EntryActivity.showShareDialog(activity);
    }
}
