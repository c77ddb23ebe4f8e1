/*
 * Confirms the photo backup prompt by dismissing the tip dialog and starting AutoBackupTask. The
 * activity stays open until that task's onPostExecute finishes it.
 */
package com.qihoo.yunpan;

import android.view.View;

/**
 * 确认备份照片：关闭提示框并开始备份。
 * 
 */
final class BackupPhotoTipConfirmListener implements View.OnClickListener {

    final BackupPhotoTipActivity activity;
    
    BackupPhotoTipConfirmListener(BackupPhotoTipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        if(activity.tipDialog != null) {
            activity.tipDialog.dismiss();
        }
        new AutoBackupTask(activity).execute("");
    }
}
