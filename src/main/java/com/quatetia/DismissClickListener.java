/*
 * Handles Cancel in the tag filter dialog. It only closes the dialog, so edits made to the copied
 * tag set are dropped.
 */
package com.quatetia;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final DebugMemoryLogViewActivityActivity activity;

    DismissClickListener(DebugMemoryLogViewActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
