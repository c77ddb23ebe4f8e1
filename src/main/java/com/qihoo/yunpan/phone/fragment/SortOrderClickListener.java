/*
 * Handles clicks in the sort dialog. Cancel only dismisses it. Any other button picks a sort mode
 * and logs the change. When the pick differs from the controller's sortOrder, it stores the mode
 * in the session cache and reloads the current folder.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SettingsStore;

class SortOrderClickListener implements View.OnClickListener {
    final FileListController outer;

    SortOrderClickListener(FileListController controller) {
        this.outer = controller;
    }

    @Override
    public void onClick(View view) {
        // Cancel only closes the dialog; any other view than direct_time_new maps to mode 1.
        int sortMode = 1;
        String oldModeName = SettingsStore.sortModeName(CoreManager.getInstance().getSession().dataCache.getSortMode());
        switch(view.getId()) {
            case R.id.btnCancel:
                this.outer.sortDialog.dismiss();
                return;
            case R.id.direct_time_new:
                sortMode = 4;
                break;
            default:
                break;
        }

        // The log names the stored mode and the new one, even when they match.
        String change = oldModeName + " 为: " + SettingsStore.sortModeName(sortMode);
        Logger.trace("user-actionf", "更改排序 " + this.outer.currentFolder.name + " " + change);
        // Compared with the controller's field, not the stored mode. Example: with sortOrder 1, a
        // click on direct_time_new saves 4 and reloads; a second click on it only dismisses the
        // dialog.
        if(sortMode != this.outer.sortOrder) {
            this.outer.sortOrder = sortMode;
            CoreManager.getInstance().getSession().dataCache.setSortMode(sortMode);
            // Reloads with the cache allowed (ignoreCache false).
            this.outer.navigateTo(this.outer.currentFolder, false, false);
        }

        if(this.outer.sortDialog != null) {
            this.outer.sortDialog.dismiss();
        }

    }
}
