/*
 * Caches the four views of one card row, kept as the row tag so a recycled row is filled without
 * new lookups by id.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * sdcard holder
 * 
 * <br>
 * Class Name : SdcardViewHolder.java
 */
public class SdcardViewHolder {
    final SdcardSelectDialog dialog;

    public TextView cardView = null;

    public TextView nameView = null;

    public TextView spaceView = null;

    public ImageView checkView = null;

    public SdcardViewHolder(SdcardSelectDialog dialog) {
        this.dialog = dialog;
    }
}
