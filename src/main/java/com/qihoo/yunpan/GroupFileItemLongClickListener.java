/*
 * A long press on a list row starts edit mode from that row, unless selection mode is already on.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

final class GroupFileItemLongClickListener implements OnItemLongClickListener {
    final GroupFileActivity activity;

    GroupFileItemLongClickListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!this.activity.adapter.isSelectionMode()) {
            this.activity.enterEditMode(view);
        }

        // Returning true consumes the long press in both cases, so the view does not also fire an
        // ordinary click.
        return true;
    }
}
