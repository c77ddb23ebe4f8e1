/*
 * Puts a loaded thumbnail into the list row whose icon tag equals file.thumb plus the stored
 * position, found by searching browse.listView. If that row has since been recycled for another
 * entry its tag differs, no view is found, and nothing is set.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.yunpan.image.PositionedDrawableListener;
import com.qihoo.yunpan.db.dao.model.YunFile;

final class CloudPhotoImageCallback
    implements PositionedDrawableListener {

    private final YunFile file;
    private final int position;
    final CloudPhotoAdapter adapter;

    CloudPhotoImageCallback(CloudPhotoAdapter cloudphotoadapter, YunFile yunfile, int i) {
        super();
        adapter = cloudphotoadapter;
        file = yunfile;
        position = i;
    }

    @Override
    public final void onPositionedDrawableLoaded(Drawable drawable, int i) {
        // The stored position, not the i passed in, builds the tag, so it matches what getView
        // set.
        ImageView imageview = (ImageView)adapter.browse.listView.findViewWithTag((new StringBuilder()).append(file.thumb).append(position).toString());
        if (imageview != null && drawable != null) {
            imageview.setImageDrawable(drawable);
        }
    }
}
