/*
 * Grid tap handler whose behavior depends on the adapter's select mode. Outside select mode, a
 * tapped file opens in the viewer with all grid files as its siblings, unless the activity is
 * picking content. A tapped folder switches to the folder view and opens it. In select mode a tap
 * toggles the item's check box and its selectedFiles entry, up to 300 entries, then refreshes the
 * edit buttons.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.adapter.ImageViewHolder;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.filegroup.FileGrouper;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.SystemUtils;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
    final GroupPhotoActivity activity;
    
    ItemClickListener(final GroupPhotoActivity activity) {
        this.activity = activity;
    }
    
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // Views without an ImageViewHolder tag are ignored.
        if (view.getTag() != null && view.getTag() instanceof ImageViewHolder) {
            final ImageViewHolder tag = (ImageViewHolder)view.getTag();
            final YunFile file = tag.item.file;
            if (!this.activity.photoAdapter.isSelectMode()) {
                if (file.isFile()) {
                    // While picking content, a tap on a file outside select mode does nothing.
                    if (!this.activity.isPickingContent()) {
                        FileUtils.openFileInViewer(file, FileGrouper.extractFiles(this.activity.gridItemList, this.activity.groupFileItems), this.activity.activity, "0", "GroupPhotoActivity");
                    }
                }
                else if (file.isFolder()) {
                    // The first visible position is recorded before the grid is switched to the
                    // folder's contents.
                    this.activity.scrollPosition = this.activity.gridView.getFirstVisiblePosition();
                    GroupPhotoActivity.switchToFolderView(this.activity);
                    this.activity.titleText.setText(PathUtils.getDisplayName(file.name));
                    this.activity.currentNid = file.nid;
                    this.activity.openFolder(this.activity.currentNid, 1);
                }
            }
            else {
                // In edit mode a folder tap opens the folder instead of selecting it. A file tap
                // first clears all earlier selections, then falls through to the toggle below.
                if (this.activity.isEditMode()) {
                    if (file.isFolder()) {
                        GroupPhotoActivity.switchToFolderView(this.activity);
                        this.activity.titleText.setText(PathUtils.getDisplayName(file.name));
                        this.activity.currentNid = file.nid;
                        this.activity.openFolder(this.activity.currentNid, 1);
                        return;
                    }
                    this.activity.selectedFiles.clear();
                    this.activity.photoAdapter.notifyDataSetChanged();
                }
                // Items with nid "-1" can never be selected, but the buttons are still refreshed.
                if (!file.nid.equals("-1")) {
                    if (tag.checkBox.isChecked()) {
                        tag.checkBox.toggle();
                        this.activity.selectedFiles.remove(file.nid);
                    }
                    else {
                        // The cap is checked before adding. With 300 already selected, the next
                        // one is refused with a toast and its box stays unchecked.
                        if (this.activity.selectedFiles.size() >= 300) {
                            SystemUtils.showToastRes(this.activity, R.string.select_max_num);
                            return;
                        }
                        tag.checkBox.toggle();
                        // Keyed by nid, so the same file is stored once.
                        this.activity.selectedFiles.put(file.nid, file);
                    }
                }
                this.activity.updateEditButtons();
            }
        }
    }
}
