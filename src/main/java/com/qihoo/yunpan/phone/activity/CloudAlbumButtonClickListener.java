package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.R;

/**
 * The bottom bar while photos are picked: save them to the phone, share or delete them.
 */
class CloudAlbumButtonClickListener implements View.OnClickListener {
    final CloudAlbumNodeActivity activity;

    CloudAlbumButtonClickListener(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDownload:
                activity.downloadSelected();
                break;
            case R.id.btnShare:
                activity.sendSelected();
                break;
            case R.id.btnDelete:
                activity.deleteSelected();
                break;
            default:
                break;
        }
    }
}
