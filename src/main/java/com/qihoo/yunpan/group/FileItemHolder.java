/*
 * Holds the views of one file row and the File it shows, so a reused row can be filled again
 * without looking up its child views.
 */
package com.qihoo.yunpan.group;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

final class FileItemHolder
{
  ImageView arrow;
  final GSelectSaveDirActivity activity;
  CheckBox checkBox;
  File file;
  ImageView icon;
  TextView name;
  TextView size;

  FileItemHolder(GSelectSaveDirActivity saveDirActivity)
  {
    this.activity = saveDirActivity;
  }
}
