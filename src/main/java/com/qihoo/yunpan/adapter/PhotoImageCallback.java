/*
 * Receives a photo drawable loaded by id for UploadPhotoGridAdapter and puts it on the grid image
 * whose tag equals the album's _data, the tag set by bindView. When the view is found and the
 * drawable is not null, the position is removed from loadedAlbums.
 */
package com.qihoo.yunpan.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.yunpan.image.IdDrawableListener;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;

final class PhotoImageCallback
implements IdDrawableListener
{
	private final PhotoAlbum album;
	private final int position;
	final UploadPhotoGridAdapter adapter;

	PhotoImageCallback(UploadPhotoGridAdapter uploadPhotoGridAdapter, PhotoAlbum album, int dispPosition)
	{
		this.adapter = uploadPhotoGridAdapter;
		this.album = album;
		this.position = dispPosition;
	}

	@Override
	public final void onIdDrawableLoaded(Drawable drawable, int id)
	{
		ImageView imageView = (ImageView)this.adapter.gridView.findViewWithTag(this.album._data);
		if ((imageView != null) && (drawable != null))
		{
			imageView.setImageDrawable(drawable);
			this.adapter.loadedAlbums.remove(Integer.valueOf(this.position));
		}
	}
}
