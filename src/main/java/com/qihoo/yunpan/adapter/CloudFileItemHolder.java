/*
 * Holds one cloud file row's views with the file and position last bound to it, so recycled rows
 * and the arrow click handler can reach them.
 */
package com.qihoo.yunpan.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.YunFile;

public final class CloudFileItemHolder
{
	ImageView thumbView;
	ImageView arrowView;
	ImageView statusView;
	TextView nameView;
	TextView sizeView;
	TextView timeView;
	public CheckBox checkBox;
	public YunFile file;
	int position;
	final CloudFileListAdapter owner;

	public CloudFileItemHolder(CloudFileListAdapter cloudFileListAdapter)
	{
		this.owner = cloudFileListAdapter;
	}
}
