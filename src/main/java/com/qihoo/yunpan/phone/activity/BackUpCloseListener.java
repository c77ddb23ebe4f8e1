/*
 * Click handler that turns auto backup off. It shows the empty view, clears both the auto-backup
 * and paused flags in the data cache, stops the running backup, shows a toast, finishes the screen
 * and dismisses any open confirmation dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * 
 * @Description: 备份关闭监听器
 * 
 */
class BackUpCloseListener implements View.OnClickListener {
    final AutoBackUpSettings activity;

    BackUpCloseListener(AutoBackUpSettings autoBackUpSettings) {
        activity = autoBackUpSettings;
    }

    @Override
    public void onClick(View v) {

        // 空界面
        activity.showEmpty();

        // 关闭自动备份功能
        activity.coreManager.getAppState().dataCache.setAutoBackup(false);
        activity.coreManager.getAppState().dataCache.setAutoBackupPaused(false);

        activity.coreManager.getBackupManager().stopBackup();

        ViewUtils.showToast(activity, R.string.backup_closed);
        activity.finish();
        // dismiss the confirmation dialog
        if (null != activity.confirmDialog) {
            activity.confirmDialog.dismiss();
            // Nulling the field lets later null checks see that no dialog is showing.
            activity.confirmDialog = null;
        }
    }

}
