package com.qihoo.yunpan.group.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.a.e;
import com.qihoo.yunpan.R;

/**
 * Falls back to the group_default image when loading fails or yields no bitmap. The other two
 * callbacks do nothing.
 */
class GroupImageListener implements e {

    final GroupListAdapter adapter;

    GroupImageListener(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
        // The view is cast to ImageView, so it must be one.
        if (view != null) {
            ((ImageView)view).setImageResource(R.drawable.group_default);
        }
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null && view != null) {
            ((ImageView)view).setImageResource(R.drawable.group_default);
        }

    }

    @Override
    public void b(String imageUri, View view) {

    }
}
