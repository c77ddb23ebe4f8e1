/*
 * Toggles the selection of a tapped grid cell: the album at the tapped position in the current
 * tab's list is added to or removed from app.photoAlbums under its _data key, and the cell's
 * checkbox image is flipped to match.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.db.dao.model.PhotoAlbum;

final class UploadVideoItemClickListener implements AdapterView.OnItemClickListener {
    final UploadVideoActivity activity;

    UploadVideoItemClickListener(UploadVideoActivity uploadVideoActivity) {
        this.activity = uploadVideoActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // A cell without a ViewHolder tag is ignored entirely.
        if (viewHolder != null) {
            PhotoAlbum photoAlbum = null;
            if (this.activity.currentTab == 0) {
                photoAlbum = this.activity.allAlbums.get(i);
            } else if (this.activity.currentTab == 1) {
                photoAlbum = this.activity.noBackupAlbums.get(i);
            } else if (this.activity.currentTab == 2) {
                photoAlbum = this.activity.alreadyAlbums.get(i);
            }
            // A currentTab outside 0 to 2 leaves photoAlbum null; the count and button below are
            // still refreshed.
            if (photoAlbum != null) {
                // Example: tapping an album already in the map removes it and shows
                // img_checkbox_off; tapping it again puts it back and shows img_checkbox_on.
                if (this.activity.app.photoAlbums.containsKey(photoAlbum._data)) {
                    this.activity.app.photoAlbums.remove(photoAlbum._data);
                    viewHolder.checkbox.setBackgroundResource(R.drawable.img_checkbox_off);
                } else {
                    this.activity.app.photoAlbums.put(photoAlbum._data, photoAlbum);
                    viewHolder.checkbox.setBackgroundResource(R.drawable.img_checkbox_on);
                }
            }
            this.activity.updateSelectedCount(this.activity.app.photoAlbums.size());
            this.activity.updateSelectAllButton();
        }
    }
}
