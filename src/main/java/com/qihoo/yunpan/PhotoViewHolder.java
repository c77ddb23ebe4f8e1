/*
 * Child views cached in each CloudPhotoAdapter row's tag, plus the YunFile currently bound to that
 * row.
 */
package com.qihoo.yunpan;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.YunFile;

final class PhotoViewHolder {
    ImageView icon;
    TextView nameView;
    TextView sizeView;
    TextView timeView;
    ImageView arrow;
    CheckBox checkBox;
    YunFile file;
}
