/*
 * Groups the image view, two text views and check box of one row, kept together with the activity
 * passed at construction.
 */
package com.qihoo.yunpan;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder
{
    ImageView thumbnail;
    TextView title;
    TextView subtitle;
    CheckBox checkBox;
    final AlbumActivity activity;
    
    AlbumViewHolder(final AlbumActivity activity) {
        this.activity = activity;
    }
}
