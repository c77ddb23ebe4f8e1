package com.qihoo.yunpan.phone.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpan.R;

/**
 * Writes the loading result into the target view; the start and cancel-style callbacks do nothing.
 */
class AlbumImageLoadListener implements com.a.a.b.a.e {
    final AlbumListAdapter adapter;

    AlbumImageLoadListener(AlbumListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(String s, View view) {
    }

    /**
     * On failure the view shows the no_load drawable; the view must be an ImageView or the cast
     * throws.
     */
    @Override
    public void a(String s, View view, com.a.a.b.a.b failReason) {
        ((ImageView)view).setImageResource(R.drawable.no_load);
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        ((ImageView)view).setImageBitmap(bitmap);
    }

    @Override
    public void b(String s, View view) {

    }
}
