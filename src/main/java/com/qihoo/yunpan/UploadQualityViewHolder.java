/*
 * Caches a quality row's name, detail and checkbox views, so recycled rows do not look them up
 * again.
 */
package com.qihoo.yunpan;

import android.widget.ImageView;
import android.widget.TextView;

final class UploadQualityViewHolder {
    final SettingActivity$SetUploadPhotoQualityActivity activity;
    ImageView iconView;
    TextView infoView;
    TextView typeView;

    UploadQualityViewHolder(SettingActivity$SetUploadPhotoQualityActivity setUploadPhotoQualityActivity) {
        this.activity = setUploadPhotoQualityActivity;
    }
}
