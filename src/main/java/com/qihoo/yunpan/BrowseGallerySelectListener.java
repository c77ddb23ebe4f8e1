/*
 * Reacts to a new gallery selection in the image browser, working entirely on
 * BrowseImageActivity's shared fields. On the first load it only asks the activity to show the
 * current image. On later selections it resets the download state and records the selected file.
 * It then drops stale preview work, loads the selected preview (rescaling it from cache when it is
 * already there) and preloads both neighbours. Both paths end by writing the file name into the
 * name label and title and updating the page indicator.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.view.YPGallery;

final class BrowseGallerySelectListener implements AdapterView.OnItemSelectedListener {
    final BrowseImageActivity activity;

    BrowseGallerySelectListener(BrowseImageActivity browseImageActivity) {
        this.activity = browseImageActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // While firstLoad is set, all loading is skipped, but the label and indicator updates at
        // the end still run.
        if (this.activity.firstLoad) {
            this.activity.showCurrentImage();
        } else {
            // downloadReady is cleared before the buttons are refreshed, so they reflect a file
            // that has not been saved yet.
            this.activity.downloadReady = false;
            this.activity.updateButtonStates();
            // Progress restarts only when the selection really moves; reselecting the same
            // position keeps the pending progress value.
            if (this.activity.currentPosition != position) {
                this.activity.pendingProgress = 0;
            }
            this.activity.currentPosition = position;
            // An out-of-range position returns early, which also skips the label updates below
            // that would index imageFiles with the same position.
            if (this.activity.currentPosition >= 0 && this.activity.currentPosition < this.activity.imageFiles.size()) {
                YunFile file = this.activity.imageFiles.get(this.activity.currentPosition);
                this.activity.initialNid = file.nid;
                this.activity.currentFileName = file.getFname();
                int nxtIdx = this.activity.gallery.getPreviousIndex(this.activity.currentPosition);
                int preIdx = this.activity.gallery.getNextIndex(this.activity.currentPosition);
                this.activity.loadingOverlay.setVisibility(View.GONE);
                // When the new file is neither cached nor already pending, the app executor is
                // shut down and pendingNames is cleared, which drops queued preview loads for
                // other images before new ones are started.
                if (!(this.activity.getCachedBitmap(file.name) != null || this.activity.pendingNames.contains(file.preview))) {
                    this.activity.app.shutdownExecutor();
                    this.activity.pendingNames.clear();
                }
                this.activity.cancelPendingDownloads();
                // If the file is not cached, the progress indicator is shown and loadPreviewAt is
                // called with true. If it is cached, the bitmap is rescaled into bitmapCache and
                // loadPreviewAt is called with false.
                if (this.activity.getCachedBitmap(file.name) == null) {
                    this.activity.setProgressVisibility(View.VISIBLE);
                    this.activity.loadPreviewAt(file, this.activity.currentPosition, true);
                } else {
                    this.activity.bitmapCache.put(file.name, this.activity.scaleBitmap(new BitmapDrawable(this.activity.getCachedBitmap(file.name))));
                    this.activity.loadPreviewAt(file, this.activity.currentPosition, false);
                }
                YPGallery gallery = this.activity.gallery;
                // Preload the neighbouring images that are not cached yet
                if (!(nxtIdx < YPGallery.getStartIndex() || this.activity.getCachedBitmap(this.activity.imageFiles.get(nxtIdx).name) != null)) {
                    this.activity.loadPreviewAt(this.activity.imageFiles.get(nxtIdx), nxtIdx, true);
                }
                // preIdx is loaded only when it does not pass gallery.getLastIndex() and its
                // bitmap is not cached. nxtIdx above is checked the same way against
                // YPGallery.getStartIndex(), so an end of the list preloads nothing on that side.
                if (!(preIdx > this.activity.gallery.getLastIndex() || this.activity.getCachedBitmap(this.activity.imageFiles.get(preIdx).name) != null)) {
                    this.activity.loadPreviewAt(this.activity.imageFiles.get(preIdx), preIdx, true);
                }
            } else {
                return;
            }
        }
        this.activity.nameLabel.setVisibility(View.GONE);
        this.activity.nameLabel.setText(this.activity.imageFiles.get(this.activity.currentPosition).getFname());
        this.activity.titleText.setText(this.activity.imageFiles.get(this.activity.currentPosition).getFname());
        // The indicator gets a 1-based position and the list size. For example, position 0 in a
        // list of 12 files passes 1 and 12.
        this.activity.pageIndicator.setText(this.activity.getString(R.string.file_page_indicator, new Object[]{Integer.valueOf(this.activity.currentPosition + 1), Integer.valueOf(this.activity.imageFiles.size())}));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
