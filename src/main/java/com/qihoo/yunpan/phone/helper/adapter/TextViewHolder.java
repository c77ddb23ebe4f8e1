/*
 * Holds a cell's text view, linked to its PhotoGridAdapter.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.TextView;

class TextViewHolder {

	TextView textView;

	final PhotoGridAdapter owner;

	TextViewHolder(PhotoGridAdapter adapter) {
		this.owner = adapter;
	}
}
