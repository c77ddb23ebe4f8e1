/*
 * Traffic-warning callback. On confirm it submits an upload task that the activity builds for its
 * uploadPath, shows a toast saying uploading has started, and finishes the activity. Cancel does
 * nothing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

class ThirdPartUploadCallback implements TrafficWarningCallback {
    final ThirdPartActivity activity;
    final CoreManager manager;
    ThirdPartUploadCallback(ThirdPartActivity thirdPartActivity,
            CoreManager coreManager) {
        activity = thirdPartActivity;
        manager = coreManager;
    }

    @Override
    public void onConfirm() {
        manager.getUploadManager().submitTask(activity.createUploadTask(activity.uploadPath, manager));
        ViewUtils.showToast(activity, R.string.third_part_start_uploading);
        activity.finish();
    }

    @Override
    public void onCancel() {
        // do nothing
    }
}
