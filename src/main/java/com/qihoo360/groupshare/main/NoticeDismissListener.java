package com.qihoo360.groupshare.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo360.groupshare.widget.ShareNoticeDialog;

/**
 * The share notice closed: accepted, the screen goes on sharing (the sending screen starts its
 * circle, the home screen opens the file chooser); refused, the screen closes.
 */
public class NoticeDismissListener implements DialogInterface.OnDismissListener {
    /** SendingActivity's "start sending" message. */
    private static final int MSG_START_SEND = 102;
    private final Activity activity;

    public NoticeDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        boolean accepted = ((ShareNoticeDialog) dialog).isAccepted();
        if (!accepted) {
            activity.finish();
        } else if (activity instanceof SendingActivity) {
            SendingActivity.getHandler((SendingActivity) activity).sendEmptyMessage(MSG_START_SEND);
        } else {
            activity.startActivity(new Intent(activity, ChooseToShareActivity.class).putExtra("from_notification", true));
            activity.finish();
        }
    }
}
