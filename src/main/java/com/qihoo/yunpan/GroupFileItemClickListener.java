/*
 * Handles a tap on a list row. Outside selection mode it opens the row's file. In selection mode
 * it toggles the row's checkbox, keeps activity.selectedFiles (keyed by nid) in step with it, and
 * refreshes the selection UI.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.qihoo.yunpan.adapter.CloudFileItemHolder;
import com.qihoo.yunpan.util.SystemUtils;

final class GroupFileItemClickListener implements OnItemClickListener {
    final GroupFileActivity activity;

    GroupFileItemClickListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a CloudFileItemHolder tag are ignored.
        CloudFileItemHolder holder = (CloudFileItemHolder) view.getTag();
        if (holder != null) {
            if (!this.activity.adapter.isSelectionMode()) {
                this.activity.openFile(holder.file);
            } else {
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.toggle();
                    this.activity.selectedFiles.remove(holder.file.nid);
                } else {
                    // Selection is capped at 300 files: with 300 already selected, the next check
                    // is refused with a toast and the checkbox stays unchecked.
                    if (this.activity.selectedFiles.size() >= 300) {
                        SystemUtils.showToastRes(this.activity, R.string.select_max_num);
                        return;
                    }

                    holder.checkBox.toggle();
                    this.activity.selectedFiles.put(holder.file.nid, holder.file);
                }

                // Reached after both a check and an uncheck, but not after a refused check.
                this.activity.updateSelectionUi();
            }
        }

    }
}
