/*
 * Saves the tapped upload quality option and redraws the list.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

final class UploadQualityItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity$SetUploadPhotoQualityActivity activity;

    UploadQualityItemClickListener(SettingActivity$SetUploadPhotoQualityActivity setUploadPhotoQualityActivity) {
        this.activity = setUploadPhotoQualityActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The value comes from the tag that UploadQualityAdapter.getView set on typeView.
        this.activity.saveQuality((Integer) ((UploadQualityViewHolder) view.getTag()).typeView.getTag());
        // Redrawing runs getView again, so each row's checkbox is compared once more with
        // AppConfig.uploadCounter.
        this.activity.qualityAdapter.notifyDataSetChanged();
    }
}
