/*
 * Holds one list row's child views and the File that row shows. SaveDirAdapter uses it to rebind a
 * recycled row, and SaveDirItemClickListener uses it to learn which File was tapped.
 */
package com.qihoo.yunpan;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

final class SaveDirItemHolder
{
    final SelectSaveDirActivity activity;
    ImageView arrow;
    CheckBox checkBox;
    File file;
    ImageView icon;
    TextView name;
    TextView size;
    
    SaveDirItemHolder(final SelectSaveDirActivity activity) {
        this.activity = activity;
    }
}
