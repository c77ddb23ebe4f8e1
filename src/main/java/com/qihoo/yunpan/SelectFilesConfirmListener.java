/*
 * Confirming picks the folder being browsed, not a ticked item: any open dialog is closed,
 * currentPath is copied into selectedPath and the activity finishes.
 */
package com.qihoo.yunpan;

import android.view.View;

/**
 * 选择文件界面确认按钮点击事件监听器（返回选中的文件夹路径）
 */
final class SelectFilesConfirmListener implements View.OnClickListener {
	final SendFileActivity$SelectFilesActivity activity;

	SelectFilesConfirmListener(SendFileActivity$SelectFilesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		activity.selectedPath = activity.currentPath;
		activity.finish();
	}
}
