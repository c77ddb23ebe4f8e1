/*
 * Pairs a CloudPhotoAdapter with a label TextView assigned after construction.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.TextView;

class LabelViewHolder {
	final CloudPhotoAdapter adapter;

	LabelViewHolder(CloudPhotoAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * label 内容
	 */
	TextView label;
}
