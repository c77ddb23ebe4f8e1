/*
 * Creates a folder named by the dialog's text under the activity's selected path. If the new path
 * is writable it becomes the selected path and the activity is notified; otherwise a save-error
 * toast is shown.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.io.File;

class CreateDirClickListener implements View.OnClickListener {
	final SelectSdcardDirActivity activity;
	final EditText input;
	final Dialog dialog;
	
	CreateDirClickListener(SelectSdcardDirActivity activity,
			               EditText input, Dialog dialog) {
		this.activity = activity;
		this.input = input;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String dirName = input.getText().toString().trim();
		
		// A blank name does nothing and leaves the dialog open.
		if (!TextUtils.isEmpty(dirName)) {
			// selectedPath must end with a separator, since the name is appended directly:
			// "/sdcard/a/" plus "docs" gives "/sdcard/a/docs/".
			String path = this.activity.selectedPath + dirName + File.separator;
			File file = new File(path);
			file.mkdir();
			// The result of mkdir is not checked, so an existing writable folder is accepted too.
			if (file.canWrite()) {
				this.activity.selectedPath = path;
				this.activity.actionPerformed(1);
			}
			else {
				ViewUtils.showToast(this.activity, R.string.file_save_error);
			}
			this.dialog.dismiss();
		}
	}
}
