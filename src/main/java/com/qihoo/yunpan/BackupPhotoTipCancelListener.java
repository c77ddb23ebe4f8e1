/*
 * Cancels the photo backup prompt. It dismisses the tip dialog if one exists, clears the static
 * pending album list and closes the activity without starting any backup.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.service.PhotoBackupTimerTask;

/**
 * 取消备份照片：关闭提示框并退出界面。
 * 
 */
final class BackupPhotoTipCancelListener implements View.OnClickListener {

    final BackupPhotoTipActivity activity;
    
    BackupPhotoTipCancelListener(BackupPhotoTipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        if(activity.tipDialog != null) {
            activity.tipDialog.dismiss();
        }
        PhotoBackupTimerTask.pendingAlbums = null;
        activity.finish();
    }
}
