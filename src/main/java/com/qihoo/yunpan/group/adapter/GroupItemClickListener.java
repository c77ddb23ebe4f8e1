/*
 * Handles the operate button on a group file row; taps in select mode, or on a view with no holder
 * tag, do nothing.
 */
package com.qihoo.yunpan.group.adapter;

import android.view.View;

final class GroupItemClickListener implements View.OnClickListener {
    final GroupFileListAdapter adapter;

    GroupItemClickListener(GroupFileListAdapter groupFileListAdapter) {
        this.adapter = groupFileListAdapter;
    }

    @Override
    public final void onClick(View view) {
        if (!this.adapter.selectMode) {
            GroupFileViewHolder groupFileViewHolder = (GroupFileViewHolder) view.getTag();
            if (groupFileViewHolder != null) {
                // Copies the tapped holder's views, file and position into a new holder, so the
                // menu's target stays fixed even if the row view is later rebound; checkBox,
                // statusView and creatorView are left unset.
                this.adapter.selectedHolder = new GroupFileViewHolder(this.adapter);
                this.adapter.selectedHolder.iconView = groupFileViewHolder.iconView;
                this.adapter.selectedHolder.operateView = groupFileViewHolder.operateView;
                this.adapter.selectedHolder.nameView = groupFileViewHolder.nameView;
                this.adapter.selectedHolder.sizeView = groupFileViewHolder.sizeView;
                this.adapter.selectedHolder.timeView = groupFileViewHolder.timeView;
                this.adapter.selectedHolder.file = groupFileViewHolder.file;
                this.adapter.selectedHolder.position = groupFileViewHolder.position;
                this.adapter.selectedPosition = groupFileViewHolder.position;
                this.adapter.operateHandler.showMenu(view);
                // Redraws the list so the pressed background follows the new selectedPosition.
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
