/*
 * Applies a thumbnail loaded by URL to the row icon tagged with the file's thumb plus the position
 * remembered at creation. If that row was scrolled away or recycled, no view carries the tag and
 * the image is dropped, as is a null image.
 */
package com.qihoo.yunpan.group.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.image.UrlDrawableListener;

final class CloudThumbCallback implements UrlDrawableListener {
    final CloudFileBrowseAdapter adapter;
    private final GroupFile file;
    private final int position;

    CloudThumbCallback(CloudFileBrowseAdapter cloudFileBrowseAdapter, GroupFile groupFile, int i) {
        this.adapter = cloudFileBrowseAdapter;
        this.file = groupFile;
        this.position = i;
    }

    @Override
    public final void onUrlDrawableLoaded(Drawable drawable) {
        ImageView imageView = (ImageView) this.adapter.listView.findViewWithTag(new StringBuilder(String.valueOf(this.file.thumb)).append(this.position).toString());
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
