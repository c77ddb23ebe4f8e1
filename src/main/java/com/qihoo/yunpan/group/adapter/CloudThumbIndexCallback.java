/*
 * Receives a thumbnail loaded for a list position and sets it on the icon tagged with the file's
 * thumb plus the position given at creation; the position passed to the callback is ignored. A
 * missing view or a null image leaves the row unchanged.
 */
package com.qihoo.yunpan.group.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.image.PositionedDrawableListener;

final class CloudThumbIndexCallback implements PositionedDrawableListener {
    final CloudFileBrowseAdapter adapter;
    private final GroupFile file;
    private final int position;

    CloudThumbIndexCallback(CloudFileBrowseAdapter cloudFileBrowseAdapter, GroupFile groupFile, int i) {
        this.adapter = cloudFileBrowseAdapter;
        this.file = groupFile;
        this.position = i;
    }

    @Override
    public final void onPositionedDrawableLoaded(Drawable drawable, int i) {
        ImageView imageView = (ImageView) this.adapter.listView.findViewWithTag(new StringBuilder(String.valueOf(this.file.thumb)).append(this.position).toString());
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
