/*
 * Shows a confirmation dialog on a title-less window asking whether to back up photos, with cancel
 * and confirm handled by listeners bound to this activity.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.service.PhotoBackupTimerTask;

import java.util.List;

public class BackupPhotoTipActivity extends YunActivity {

	List<PhotoAlbum> photoAlbums = null;
	
	Dialog tipDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, or Android rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_backup_photo);

		// Shares the album list found by PhotoBackupTimerTask rather than loading its own.
		this.photoAlbums = PhotoBackupTimerTask.pendingAlbums;
		app.getNetworkHelper();
		
		tipDialog = DialogUtils.createDialog(this, -1, getString(R.string.tip), getString(R.string.backup_tip),
							R.string.cancel, new BackupPhotoTipCancelListener(this),
							R.string.confirm, new BackupPhotoTipConfirmListener(this));
		tipDialog.show();
	}
}
