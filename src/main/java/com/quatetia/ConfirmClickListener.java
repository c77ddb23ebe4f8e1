/*
 * Handles OK in the tag filter dialog. It hands the edited copy of the tag set to the activity;
 * the next refresh filters by it and onPause saves it.
 */
package com.quatetia;

import android.content.DialogInterface;

import java.util.HashSet;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final DebugMemoryLogViewActivityActivity activity;
    final HashSet chosen;

    ConfirmClickListener(DebugMemoryLogViewActivityActivity activity, HashSet chosen) {
        this.activity = activity;
        this.chosen = chosen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedTags = this.chosen;
        dialog.dismiss();
    }
}
