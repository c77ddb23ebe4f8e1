/*
 * Caches one file row's icon and text views between getView calls.
 */
package com.qihoo.yunpan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FileItemHolder {
    ImageView icon;
    TextView nameText;
    TextView sizeText;
    TextView timeText;
}
