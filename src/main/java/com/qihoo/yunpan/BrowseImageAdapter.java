/*
 * Supplies the browse gallery with one zoomable image view per file in the list. The count comes
 * from the list, and item and id are just the position. Each view is built from the activity's
 * bitmap cache; while a bitmap is missing, the view falls back to the error or placeholder image.
 * Every getView call also asks the activity to recycle bitmaps it no longer needs near the current
 * image.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.view.ZoomImageView;

import java.util.List;

final class BrowseImageAdapter extends BaseAdapter {
    final BrowseImageActivity activity;
    Context context = null;
    List<YunFile> files = null;

    BrowseImageAdapter(BrowseImageActivity browseImageActivity, Context context, List<YunFile> list) {
        this.activity = browseImageActivity;
        this.files = list;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // A null list yields an empty gallery instead of an exception.
        return this.files == null ? 0 : this.files.size();
    }

    @Override
    public final Object getItem(int position) {
        // Items are identified only by their position; callers reach the file itself through
        // files.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Bitmap bm = this.activity.getCachedBitmap(this.files.get(position).name);
        // convertView is not reused: a new ZoomImageView sized to the activity's screen dimensions
        // is created on every call.
        ZoomImageView imageView = new ZoomImageView(this.activity, this.activity.screenWidth, this.activity.screenHeight);
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        if (bm == null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Without a bitmap, only files flagged showProgress get an image. The current position
            // gets the error image while the loading overlay is visible, and every other case gets
            // the placeholder. Files not flagged stay empty.
            if (this.files.get(position).showProgress) {
                if (this.activity.loadingOverlay.getVisibility() == View.VISIBLE && this.activity.currentPosition == position) {
                    if (this.activity.errorDrawable != null) {
                        // The cast requires the error and placeholder drawables to be
                        // BitmapDrawables.
                        imageView.setImageBitmap(((BitmapDrawable) this.activity.errorDrawable).getBitmap());
                    }
                } else if (this.activity.placeholderDrawable != null) {
                    imageView.setImageBitmap(((BitmapDrawable) this.activity.placeholderDrawable).getBitmap());
                }
            }
        } else {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageBitmap(bm);
            // A cached bitmap for the current position means loading has finished, so the progress
            // indicator is hidden here.
            if (this.activity.currentPosition == position) {
                this.activity.setProgressVisibility(View.GONE);
            }
        }
        this.activity.recycleDistantBitmaps();
        return imageView;
    }
}
