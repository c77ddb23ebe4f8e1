/*
 * Handles taps on a row's operate button; taps in select mode, or on a view with no holder tag, do
 * nothing.
 */
package com.qihoo.yunpan.group.adapter;

import android.view.View;

final class CloudItemClickListener implements View.OnClickListener {
    final CloudFileBrowseAdapter adapter;

    CloudItemClickListener(CloudFileBrowseAdapter cloudFileBrowseAdapter) {
        this.adapter = cloudFileBrowseAdapter;
    }

    @Override
    public final void onClick(View view) {
        if (!this.adapter.selectMode) {
            CloudFileViewHolder cloudFileViewHolder = (CloudFileViewHolder) view.getTag();
            if (cloudFileViewHolder != null) {
                // A fresh holder copies the tapped row's views, file and position, so later menu
                // actions keep this snapshot even if the row view is rebound; checkBox and
                // statusView are not copied.
                this.adapter.selectedHolder = new CloudFileViewHolder(this.adapter);
                this.adapter.selectedHolder.iconView = cloudFileViewHolder.iconView;
                this.adapter.selectedHolder.operateView = cloudFileViewHolder.operateView;
                this.adapter.selectedHolder.nameView = cloudFileViewHolder.nameView;
                this.adapter.selectedHolder.sizeView = cloudFileViewHolder.sizeView;
                this.adapter.selectedHolder.timeView = cloudFileViewHolder.timeView;
                this.adapter.selectedHolder.file = cloudFileViewHolder.file;
                this.adapter.selectedHolder.position = cloudFileViewHolder.position;
                this.adapter.selectedPosition = cloudFileViewHolder.position;
                this.adapter.operateHandler.showMenu(view);
                // Redraw so the pressed background moves to the new selectedPosition.
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
