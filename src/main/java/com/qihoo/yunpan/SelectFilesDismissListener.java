/*
 * Cancel handler that only closes the activity's dialog, if present, and leaves the path, the
 * selection and the activity unchanged.
 */
package com.qihoo.yunpan;

import android.view.View;

/**
 * 选择文件界面取消/关闭对话框按钮点击事件监听器
 */
final class SelectFilesDismissListener implements View.OnClickListener {
	final SendFileActivity$SelectFilesActivity activity;

	SelectFilesDismissListener(SendFileActivity$SelectFilesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}
}
