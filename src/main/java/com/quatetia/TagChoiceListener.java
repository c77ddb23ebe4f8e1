/*
 * Mirrors checkbox changes in the tag dialog into the copied tag set, mapping each item index back
 * through allTags. The activity's own selection changes only when OK is pressed.
 */
package com.quatetia;

import android.content.DialogInterface;

import java.util.HashSet;

class TagChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final DebugMemoryLogViewActivityActivity activity;
    final HashSet chosen;

    TagChoiceListener(DebugMemoryLogViewActivityActivity activity, HashSet chosen) {
        this.activity = activity;
        this.chosen = chosen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

        if (isChecked) {
            this.chosen.add(activity.allTags.get(which));
        } else {
            this.chosen.remove(activity.allTags.get(which));
        }

    }
}
