/*
 * Caches one file row's views and the file the row shows, which is updated on each bind.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

class SdcardDirViewHolder {
	ImageView icon;
	TextView name;
	TextView size;
	File file;
	View hover;
	final SdcardDirAdapter adapter;
	
	SdcardDirViewHolder(SdcardDirAdapter adapter) {
		this.adapter = adapter;
	}
}
