package com.qihoo.yunpan;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/** Views of one row of the "other files" list and the file it shows. */
final class OthersViewHolder {
	ImageView icon;
	TextView name;
	TextView size;
	CheckBox checkBox;
	File file;
}
