/*
 * Holds one grid cell's views; VideoAlbumAdapter.getView stores it as the cell's tag, and
 * UploadVideoItemClickListener reads it back to flip the checkbox.
 */
package com.qihoo.yunpan;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ViewHolder {
    final VideoAlbumAdapter adapter;
    LinearLayout layout;
    ImageView checkbox;
    ImageView thumbnail;
    TextView status;
    TextView duration;

    public ViewHolder(VideoAlbumAdapter videoAlbumAdapter) {
        this.adapter = videoAlbumAdapter;
    }
}
