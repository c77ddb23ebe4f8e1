package com.qihoo360.groupshare.main;

import android.view.View;

/** "Receive": looks for share circles nearby and joins one. */
public class ReceiveClickListener implements View.OnClickListener {
    private final EntryActivity activity;

    public ReceiveClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReceivingActivity.startConnect(activity, false, false, false);
    }
}
