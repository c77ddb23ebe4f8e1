/*
 * Keeps the set of checked size presets in step with the dialog. Removal works because the same
 * static preset array is both added and removed, and arrays compare by identity.
 */
package com.quatetia;

import android.content.DialogInterface;

import java.util.HashSet;

class SizeChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final FileGenerator dialog;
    final HashSet sel;

    SizeChoiceListener(FileGenerator dialog, HashSet<Integer[]> sel) {
        this.dialog = dialog;
        this.sel = sel;
    }

    @Override
    public void onClick(DialogInterface di, int index, boolean checked) {
        if (checked) {
            this.sel.add(FileGenerator.sizePresets[index]);
        } else {
            this.sel.remove(FileGenerator.sizePresets[index]);
        }
    }
}
