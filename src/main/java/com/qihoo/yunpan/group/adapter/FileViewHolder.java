/*
 * Holds the views of one transfer list row together with the task shown in it, so a row's widgets
 * can be looked up once and then reused. Every view field starts null and is filled by whoever
 * builds the row. The thumbnail callbacks in this package update the thumbnail and badge layout
 * fields.
 */
package com.qihoo.yunpan.group.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.adapter.TransferTask;

public final class FileViewHolder {
	public ImageView iconImage = null;

	public TextView titleText = null;

	public TextView subtitleText = null;

	public TextView detailText = null;

	public RelativeLayout badgeLayout = null;

	public ImageView arrowImage = null;

	public ProgressBar progressBar = null;

	public ImageView thumbnail = null;

	public TransferTask file = null;

	public RelativeLayout topLayout = null;

	public RelativeLayout nameLayout = null;

	final TransferListAdapter outer;

	public FileViewHolder(TransferListAdapter outer) {
		this.outer = outer;
	}

}
