/*
 * Handles the upload-list button of the upload menu. It closes the menu and starts the activity
 * that answers a custom action string, with no storage check.
 */
package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class UploadListClickListener implements View.OnClickListener {

    private final Dialog mD;

    private final Context mContext;

    public UploadListClickListener(final Dialog dia, final Context context) {
        mD = dia;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        if (mD != null)
            mD.dismiss();
        // This is an implicit intent, so an activity must be registered for the action, or
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent("com.qihoo.yunpan.intent.action.UPLOADLIST");
        mContext.startActivity(intent);
    }
}
