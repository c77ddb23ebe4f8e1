/*
 * Handles the positive button of the size dialog. It turns each checked preset into a (blocks,
 * count) pair on the generator, then starts generation and shows the progress dialog.
 */
package com.quatetia;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

class CreateClickListener implements DialogInterface.OnClickListener {

    final FileGenerator creator;
    final HashSet sel;
    final Context context;

    CreateClickListener(FileGenerator creator, HashSet sel, Context context) {
        this.creator = creator;
        this.sel = sel;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Replaces any earlier list, so only presets checked at confirm time are created.
        creator.selections = new ArrayList<Pair<Integer, Integer>>();

        Iterator<Integer[]> i = this.sel.iterator();

        while (i.hasNext()) {
            Integer[] next = i.next();
            Pair pair = new Pair(next[0], next[1]);
            creator.selections.add(pair);
        }

        // With nothing checked, no task starts and no dialog is shown.
        if (creator.selections.size() != 0) {
            creator.execute();
            creator.showProgressDialog(this.context);
        }
    }
}
