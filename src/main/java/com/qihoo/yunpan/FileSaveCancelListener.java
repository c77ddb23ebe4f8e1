/*
 * Dismisses the activity's confirm dialog, reached through the owning FileActionCallback, when
 * cancel is clicked. If no dialog is set, the click does nothing.
 */
package com.qihoo.yunpan;

import android.view.View;

// 消失对话框
final class FileSaveCancelListener implements View.OnClickListener {
    final FileActionCallback owner;

    /**
     * 构造函数
     * @param paramFileActionCallback
     */
    FileSaveCancelListener(FileActionCallback paramFileActionCallback) {
        this.owner = paramFileActionCallback;
    }

    /**
     * 消失对话框
     * @param paramView
     */
    @Override
    public final void onClick(View paramView) {

        if (this.owner.activity.confirmDialog != null) {
            this.owner.activity.confirmDialog.dismiss();
        }
    }
}
