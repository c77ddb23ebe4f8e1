/*
 * Wraps a single-choice list dialog that is built once, in the constructor, from a string array.
 * Tapping a row passes that row's index to the callback. show, isShowing and dismiss all act on
 * that same dialog instance.
 */
package com.qihoo360.groupshare.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.R;

/** What to send: files from this phone (0), or this app to a friend (1). */
public class ShareTypeDialog {
    private final AlertDialog dialog;

    public ShareTypeDialog(Context context, final DialogCallback callback) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.qihoo_fc_share_type_title)
                .setItems(R.array.qihoo_fc_share_types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is the tapped row's zero-based position in qihoo_fc_share_types.
                        callback.onItemSelected(which);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
