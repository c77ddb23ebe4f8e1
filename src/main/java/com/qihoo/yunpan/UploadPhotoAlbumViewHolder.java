/*
 * Holds one album row's name, thumbnail, count and arrow views. It is stored as the row's tag, so
 * recycled rows skip repeated view lookups.
 */
package com.qihoo.yunpan;

import android.widget.ImageView;
import android.widget.TextView;

final class UploadPhotoAlbumViewHolder
{
    TextView name;
    ImageView thumb;
    TextView count;
    ImageView arrow;
    final UploadPhotoActivity activity;

    UploadPhotoAlbumViewHolder(UploadPhotoActivity uploadphotoactivity)
    {
        super();
        activity = uploadphotoactivity;
    }
}
