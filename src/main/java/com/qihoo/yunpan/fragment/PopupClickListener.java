/*
 * Handles taps in a two-option popup for one file. The first option opens rename for the adapter's
 * selected file, and the second opens move for the file given to the constructor. The fragment's
 * networkDialog is dismissed whenever it is set, whichever view was tapped.
 */
package com.qihoo.yunpan.fragment;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.HashMap;
import java.util.Map;

final class PopupClickListener implements View.OnClickListener {
    final FileOperationListener owner;
    private final YunFile file;

    PopupClickListener(FileOperationListener owner, YunFile yf) {
        this.owner = owner;
        file = yf;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_one:
                if (owner.fragment.networkDialog != null) {
                    owner.fragment.networkDialog.dismiss();
                }
                // Rename reads the adapter's selectedHolder at click time instead of the stored
                // file, so a selection must be present.
                owner.fragment.openRenameActivity(owner.fragment.activity, owner.fragment.listAdapter.selectedHolder.file);
                break;
            case R.id.layout_two:
                if (owner.fragment.networkDialog != null) {
                    owner.fragment.networkDialog.dismiss();
                }
                HashMap<String, YunFile> selectedFileList = new HashMap<>();
                // The move map holds just this one file, keyed by its name.
                selectedFileList.put(file.getFname(), file);
                owner.fragment.openMoveActivity(owner.fragment.activity, AllFileFrag.currentPath, selectedFileList);
                break;
        }
        if (owner.fragment.networkDialog != null) {
            owner.fragment.networkDialog.dismiss();
        }
    }
}
