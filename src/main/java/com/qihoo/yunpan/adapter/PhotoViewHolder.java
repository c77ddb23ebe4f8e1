/*
 * Caches one photo grid cell's views and the FileGroupItem last bound to it. selectedImage shows
 * the checkbox state, and statusView shows whether the album is stored.
 */
package com.qihoo.yunpan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.filegroup.FileGroupItem;

public final class PhotoViewHolder
{
	View itemView;
	LinearLayout imageContainer;
	ImageView image;
	public ImageView selectedImage;
	FileGroupItem item;
	TextView statusView;
	int position;
	final UploadPhotoGridAdapter adapter;

	public PhotoViewHolder(UploadPhotoGridAdapter uploadPhotoGridAdapter)
	{
		this.adapter = uploadPhotoGridAdapter;
	}
}
