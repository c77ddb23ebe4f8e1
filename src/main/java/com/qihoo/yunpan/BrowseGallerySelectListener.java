package com.qihoo.yunpan;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.view.YPGallery;

/**
 * Keeps the activity's current index, file fields, bitmap cache and preloads in step with the
 * gallery selection.
 */
final class BrowseGallerySelectListener implements AdapterView.OnItemSelectedListener {
    final BrowseImageActivity activity;

    BrowseGallerySelectListener(BrowseImageActivity browseImageActivity) {
        this.activity = browseImageActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On the first load the images are refreshed instead, but the title and counter below are
        // still set from currentIndex.
        if (this.activity.firstLoad) {
            this.activity.refreshImages();
        } else {
            this.activity.downloaded = false;
            this.activity.updateButtons();
            // Progress restarts only when the selection moves to a different position.
            if (this.activity.currentIndex != position) {
                this.activity.progressValue = 0;
            }
            this.activity.currentIndex = position;
            // An out-of-range position returns before the title or counter is touched.
            if (this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.fileList.size()) {
                YunFile file = (YunFile) this.activity.fileList.get(this.activity.currentIndex);
                this.activity.fileNid = file.nid;
                this.activity.currentFileName = file.getFname();
                // nxtIdx holds the gallery's previous index and preIdx its next one.
                int nxtIdx = this.activity.gallery.getPreviousIndex(this.activity.currentIndex);
                int preIdx = this.activity.gallery.getNextIndex(this.activity.currentIndex);
                // 8 is View.GONE.
                this.activity.retryLayout.setVisibility(8);
                // Loads are cancelled only when this image is neither cached nor already pending,
                // so a load already running for it is kept.
                if (!(this.activity.getBitmap3(file.name) != null || this.activity.pendingNames.contains(file.preview))) {
                    this.activity.app.shutdownExecutor();
                    this.activity.pendingNames.clear();
                }
                this.activity.cancelPendingTasks();
                if (this.activity.getBitmap3(file.name) == null) {
                    this.activity.setProgressVisible(0);
                    this.activity.loadImage(file, this.activity.currentIndex, true);
                } else {
                    // A cached bitmap is scaled and stored again under the same name, and
                    // loadImage then gets false.
                    this.activity.bitmapCache.put(file.name, this.activity.scaleBitmap(new BitmapDrawable(this.activity.getBitmap3(file.name))));
                    this.activity.loadImage(file, this.activity.currentIndex, false);
                }
                YPGallery gallery = this.activity.gallery;
                // Preload the neighbouring images that are not cached yet
                if (!(nxtIdx < YPGallery.getStartIndex() || this.activity.getBitmap3(((YunFile) this.activity.fileList.get(nxtIdx)).name) != null)) {
                    this.activity.loadImage((YunFile) this.activity.fileList.get(nxtIdx), nxtIdx, true);
                }
                if (!(preIdx > this.activity.gallery.getLastIndex() || this.activity.getBitmap3(((YunFile) this.activity.fileList.get(preIdx)).name) != null)) {
                    this.activity.loadImage((YunFile) this.activity.fileList.get(preIdx), preIdx, true);
                }
            } else {
                return;
            }
        }
        this.activity.fileNameView.setVisibility(8);
        this.activity.fileNameView.setText(((YunFile) this.activity.fileList.get(this.activity.currentIndex)).getFname());
        this.activity.fileNameTitle.setText(((YunFile) this.activity.fileList.get(this.activity.currentIndex)).getFname());
        // The counter is 1-based: index 0 of 5 files reads as 1 and 5.
        this.activity.folderInfoView.setText(this.activity.getString(R.string.show_item_title, new Object[]{Integer.valueOf(this.activity.currentIndex + 1), Integer.valueOf(this.activity.fileList.size())}));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
