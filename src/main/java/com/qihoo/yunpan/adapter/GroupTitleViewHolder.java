/*
 * Caches the title TextView of a group header row in the photo grid.
 */
package com.qihoo.yunpan.adapter;

import android.widget.TextView;

final class GroupTitleViewHolder
{
	TextView title;
	final UploadPhotoGridAdapter adapter;

	GroupTitleViewHolder(UploadPhotoGridAdapter uploadPhotoGridAdapter)
	{
		this.adapter = uploadPhotoGridAdapter;
	}
}
