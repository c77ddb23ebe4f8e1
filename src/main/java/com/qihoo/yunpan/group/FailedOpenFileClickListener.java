/*
 * Handles debounced clicks on the screen shown when a group file could not be opened. Back closes
 * the screen. Redownload checks storage and Wi-Fi before letting the user pick a save folder.
 * Share opens the group share dialog for that one file. The enclosing GFailedOpenFile supplies the
 * file, context, strings and the dialog field.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.listener.DebouncedClickListener;

import java.util.ArrayList;

final class FailedOpenFileClickListener extends DebouncedClickListener {

	final GFailedOpenFile file;

	FailedOpenFileClickListener(GFailedOpenFile file) {
		this.file = file;
	}

	private static GFailedOpenFile getFile(FailedOpenFileClickListener listener) {
		return listener.file;
	}

	@Override
	public final void onDebouncedClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.file.finish();
			break;
		case R.id.btnRedown:
			// Requires free space of twice count_size; for example, a 5 MB file needs 10 MB free.
			if (FileUtils.hasEnoughSdcardSpace(this.file.groupFile.count_size * 2L)) {
				if (NetworkUtil.isWifiConnected() == true) {
					this.file.startSaveDirSelection(this.file.groupFile);
				} else {
					this.file.app.getDialogFactory();
					// The dialog's listeners receive this listener so they can reach the same
					// file, and the dialog is stored on the file object before it is shown.
					this.file.dialog = DialogFactory
							.showDoubleButtonDialog(
									this.file.activity,
									-1,
									this.file.getString(R.string.update_title_tip),
									this.file.getString(R.string.no_wifi),
									R.string.download_continue,
									new RetryOpenClickListener(this),
									R.string.cancel,
									new DismissDialogClickListener(this));
					this.file.dialog.show();
				}
			} else {
				// When space is short, a mounted card gets the no-space toast and the method
				// returns; otherwise the card-not-ready toast is shown.
				if (SystemUtils.isSdCardMounted()) {
					SystemUtils.showToastRes(this.file.activity,
							R.string.p3_sdcard_no_space);
					return;
				}
				SystemUtils.showToastRes(this.file.activity,
						R.string.p3_sdcard_not_ready);
			}
			break;
		case R.id.shareLayout:
			ArrayList shareFiles = new ArrayList();
			shareFiles.add(this.file.groupFile);
			ShareHelper shareHelper = new ShareHelper(this.file);
			shareHelper.showGroupShareDialog(shareFiles);
			break;
		default:
			break;
		}
	}

}
