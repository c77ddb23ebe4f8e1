/*
 * Receives a thumbnail that was loaded asynchronously and puts it on the album-list image view
 * whose tag equals the given id.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.yunpan.image.IdDrawableListener;

final class AlbumThumbCallback
    implements IdDrawableListener
{
    final UploadPhotoAlbumAdapter adapter;

    public final void onIdDrawableLoaded(Drawable drawable, int i)
    {
        ImageView imageview = (ImageView)adapter.activity.albumList.findViewWithTag(Integer.valueOf(i));
        // No view matches if the row has scrolled away or been recycled with another tag. In that
        // case the drawable is dropped.
        if(imageview != null)
            imageview.setImageDrawable(drawable);
    }

    AlbumThumbCallback(UploadPhotoAlbumAdapter uploadphotoalbumadapter)
    {
        super();
        adapter = uploadphotoalbumadapter;
    }
}
