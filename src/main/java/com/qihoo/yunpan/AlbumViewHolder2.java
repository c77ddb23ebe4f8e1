package com.qihoo.yunpan;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one album row, kept in the row's tag.
 */
final class AlbumViewHolder2
{
    TextView name;
    ImageView thumb;
    TextView count;
    ImageView arrow;
    final UploadPhotoActivity activity;

    AlbumViewHolder2(UploadPhotoActivity uploadphotoactivity)
    {
        super();
        activity = uploadphotoactivity;
    }
}
