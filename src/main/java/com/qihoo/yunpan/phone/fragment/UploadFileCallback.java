/*
 * Acts on the traffic warning for a file upload. On confirm it starts the upload manager's load
 * with the fragment's callback for path, then finishes the activity. On cancel it does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

/**
 * 上传文件流量警告回调
 *
 */
class UploadFileCallback implements TrafficWarningCallback {

    final UploadFileFragment uploadFragment;
    final String path;

    UploadFileCallback(UploadFileFragment uploadFragment, String path) {
        this.uploadFragment = uploadFragment;
        this.path = path;
    }

    @Override
    public void onConfirm() {
        this.uploadFragment.manager.getUploadManager().load(this.uploadFragment.createLoadCallback(this.path));
        this.uploadFragment.getActivity().finish();
    }

    @Override
    public void onCancel() {
    }
}
