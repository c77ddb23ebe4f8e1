/*
 * Shows a dialog of the names of everything picked, titled with the count; the items have no click
 * action and OK only closes it.
 */
package com.qihoo360.groupshare.main;

import android.app.AlertDialog;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.core.PictureInfo;
import com.qihoo360.groupshare.fragment.SelectionStore;

import java.util.List;

/** The share-list badge: shows what is picked so far. */
public class ShareListClickListener implements View.OnClickListener {
    private final ChooseToShareActivity activity;

    public ShareListClickListener(ChooseToShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The selection comes from the static SelectionStore rather than from a tab, so the list
        // does not depend on the page shown.
        List<PictureInfo> picked = SelectionStore.getAllSelected();
        String[] names = new String[picked.size()];
        // With nothing picked, the array is empty and the dialog shows only the title with 0 and
        // the OK button.
        for (int i = 0; i < names.length; i++) {
            names[i] = picked.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.qihoo_fc_label_selected_picture_number, names.length))
                .setItems(names, null)
                .setPositiveButton(R.string.qihoo_fc_ok, null)
                .show();
    }
}
