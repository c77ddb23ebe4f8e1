/*
 * Applies a loaded thumbnail to a transfer row's icon with the upload_item background, then shows
 * the badge for video paths and hides it in every other case.
 */
package com.qihoo.yunpan.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.image.UrlDrawableListener;
import com.qihoo.yunpan.util.FileUtils;

final class ThumbnailLoadCallbackC implements UrlDrawableListener {
    final UploadAdapter adapter;
    private final ListItemHolder holder;
    /**
     * This is the file path given at construction and is used only to decide whether the badge is
     * shown.
     */
    private final String path;

    ThumbnailLoadCallbackC(UploadAdapter adapter, ListItemHolder holder, String path) {
        this.adapter = adapter;
        this.holder = holder;
        this.path = path;
    }

    @Override
    public final void onUrlDrawableLoaded(Drawable drawable) {
        // A null drawable leaves the icon
        // unchanged and only hides the badge.
        if(drawable != null) {
            this.holder.iconView.setImageDrawable(drawable);
            this.holder.iconView.setBackgroundResource(R.drawable.upload_item);
            // Both conditions must hold: a null path or a non-video extension falls through and
            // hides the badge.
            if(this.path != null && FileUtils.matchesExtension(FileUtils.videoTypes, this.path)) {
                this.holder.badgeLayout.setVisibility(View.VISIBLE);
                // Keeps the badge visible by skipping the GONE call that follows.
                return;
            }

            this.holder.badgeLayout.setVisibility(View.GONE);
        } else {
            this.holder.badgeLayout.setVisibility(View.GONE);
        }

    }
}
