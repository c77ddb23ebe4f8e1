package com.qihoo360.groupshare.fragment.picture;

import android.widget.ImageView;

/** A gallery page's image view, kept on the page. */
public class ViewHolder {
    public ImageView imageView;

    public ViewHolder(Object unused) {
    }
}
