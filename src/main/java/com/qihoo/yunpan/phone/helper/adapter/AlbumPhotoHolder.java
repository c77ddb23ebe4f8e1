/*
 * Holds the photo view and progress bar of one album row, plus the AdapterBase instance that
 * created it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ProgressBar;

import com.qihoo.yunpan.phone.widget.AlbumPhotoView;

public class AlbumPhotoHolder {

    AlbumPhotoView photo;
    ProgressBar progress;

    final AdapterBase adapter;

    public AlbumPhotoHolder(AdapterBase adapter) {
        this.adapter = adapter;
    }

}
