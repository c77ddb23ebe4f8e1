/*
 * Acts on the traffic warning for uploading selected photos. On confirm it queues the adapter's
 * selected photos, passing folderId for both target arguments with replaceExisting and 0, then
 * finishes the activity. On cancel it does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.helper.UploadHelper;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

/**
 * 上传照片流量警告回调
 *
 */
class UploadPhotoCallback implements TrafficWarningCallback {

    final UploadPhotoFragment uploadFragment;
    final String folderId;
    final boolean replaceExisting;

    UploadPhotoCallback(UploadPhotoFragment uploadFragment, String folderId, boolean replaceExisting) {
        this.uploadFragment = uploadFragment;
        this.folderId = folderId;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public void onConfirm() {
        UploadHelper.enqueueUpload(this.uploadFragment.adapter.getSelectedPhotos(), this.folderId, this.folderId, this.replaceExisting, 0);
        this.uploadFragment.getActivity().finish();
    }

    @Override
    public void onCancel() {
    }
}
