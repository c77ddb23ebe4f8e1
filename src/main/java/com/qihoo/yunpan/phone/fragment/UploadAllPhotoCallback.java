/*
 * Acts on the mobile traffic warning for uploading photos. On confirm it queues the photo grid's
 * checked files, passing path as both target arguments together with replaceExisting, then
 * finishes the activity. On cancel it does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.helper.UploadHelper;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

/**
 * 批量上传图片流量警告回调
 *
 */
class UploadAllPhotoCallback implements TrafficWarningCallback {

    final UploadAllPhotoFragment uploadFragment;
    final String path;
    final boolean replaceExisting;

    UploadAllPhotoCallback(UploadAllPhotoFragment uploadFragment, String path, boolean replaceExisting) {
        this.uploadFragment = uploadFragment;
        this.path = path;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public void onConfirm() {
        UploadHelper.enqueueUpload(this.uploadFragment.photoGrid.getFilesChecked(), this.path, this.path, this.replaceExisting, 0);
        this.uploadFragment.getActivity().finish();
    }

    @Override
    public void onCancel() {
    }
}
