/*
 * Reacts to a new gallery selection in the group image browser, working on
 * BrowseGroupImageActivity's shared fields. On the first load it only refreshes the current view.
 * On later selections it clears the download state, records the selected group file and drops
 * stale preview work. It then loads the selected preview (rescaling it from cache when possible)
 * and preloads uncached neighbours through access$700. Both paths end by writing the file name
 * into the title and name text and updating the page count.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.view.YPGallery;

final class GroupGallerySelectListener implements AdapterView.OnItemSelectedListener {
    final BrowseGroupImageActivity activity;

    GroupGallerySelectListener(BrowseGroupImageActivity browseGroupImageActivity) {
        this.activity = browseGroupImageActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // While firstLoad is set, all loading is skipped, but the text updates at the end still
        // run.
        if (this.activity.firstLoad) {
            this.activity.refreshCurrentView();
        } else {
            // downloaded is cleared before updateButtons, so the buttons reflect a file that has
            // not been saved yet.
            this.activity.downloaded = false;
            this.activity.updateButtons();
            // Progress restarts only when the index really changes; reselecting the same item
            // keeps progressValue.
            if (this.activity.currentIndex != position) {
                this.activity.progressValue = 0;
            }
            this.activity.currentIndex = position;
            // An out-of-range index returns early and also skips the text updates below, which
            // would index fileList with it.
            if (this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.fileList.size()) {
                GroupFile groupFile = this.activity.fileList.get(this.activity.currentIndex);
                this.activity.fileNid = groupFile.nid;
                this.activity.currentFileName = groupFile.getFname();
                int nxtIdx = this.activity.gallery.getPreviousIndex(this.activity.currentIndex);
                int preIdx = this.activity.gallery.getNextIndex(this.activity.currentIndex);
                this.activity.overlayLayout.setVisibility(View.GONE);
                // When the file is neither cached nor already pending, the app executor is shut
                // down and pendingPreviews is cleared, dropping queued loads for other images.
                if (!(this.activity.getCachedBitmap(groupFile.getName()) != null || this.activity.pendingPreviews.contains(groupFile.preview))) {
                    this.activity.app.shutdownExecutor();
                    this.activity.pendingPreviews.clear();
                }
                this.activity.cancelPendingLoads();
                if (this.activity.getCachedBitmap(groupFile.getName()) == null) {
                    // The argument 0 is the value of View.VISIBLE. The uncached file is then
                    // loaded with the flag true, while a cached one is rescaled into bitmapCache
                    // and loaded with false.
                    BrowseGroupImageActivity.access$1900(this.activity, 0);
                    BrowseGroupImageActivity.access$700(this.activity, groupFile, this.activity.currentIndex, true);
                } else {
                    this.activity.bitmapCache.put(groupFile.getName(), this.activity.scaleBitmap(new BitmapDrawable(this.activity.getCachedBitmap(groupFile.getName()))));
                    BrowseGroupImageActivity.access$700(this.activity, groupFile, this.activity.currentIndex, false);
                }
                YPGallery gallery = this.activity.gallery;
                // Preload the neighbouring images that are not cached yet
                if (!(nxtIdx < YPGallery.getStartIndex() || this.activity.getCachedBitmap(this.activity.fileList.get(nxtIdx).getName()) != null)) {
                    BrowseGroupImageActivity.access$700(this.activity, this.activity.fileList.get(nxtIdx), nxtIdx, true);
                }
                // preIdx is loaded only when it does not pass gallery.getLastIndex() and is
                // uncached. nxtIdx above is checked the same way against
                // YPGallery.getStartIndex(), so an end of the list preloads nothing on that side.
                if (!(preIdx > this.activity.gallery.getLastIndex() || this.activity.getCachedBitmap(this.activity.fileList.get(preIdx).getName()) != null)) {
                    BrowseGroupImageActivity.access$700(this.activity, this.activity.fileList.get(preIdx), preIdx, true);
                }
            } else {
                return;
            }
        }
        this.activity.titleText.setVisibility(View.GONE);
        this.activity.titleText.setText(this.activity.fileList.get(this.activity.currentIndex).getFname());
        this.activity.fileNameText.setText(this.activity.fileList.get(this.activity.currentIndex).getFname());
        // The count is 1-based: index 0 in a list of 5 files passes 1 and 5 to the show_item_title
        // format.
        this.activity.pageCountText.setText(this.activity.getString(R.string.show_item_title, new Object[]{Integer.valueOf(this.activity.currentIndex + 1), Integer.valueOf(this.activity.fileList.size())}));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
