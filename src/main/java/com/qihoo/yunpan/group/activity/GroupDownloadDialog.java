/*
 * Builds a bottom-sheet dialog that asks the server how much a selection of group files would
 * download and, when it fits in local free space, lets the user start it. The constructor builds
 * the dialog hidden and hands a GroupDownloadListener to a TrafficWarning. Only that listener's
 * confirm runs startSizeQuery, which resets the views, reads free space and starts the query.
 * DownloadInfoCallback then fills in and shows the dialog, sharing this object's package-visible
 * state with the click and cancel listeners.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.Group;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.AppInfoUtils;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;

import java.util.ArrayList;

public class GroupDownloadDialog {
	CoreManager groupManager;
	Context context;
	Dialog dialog;

	/**
	 * Bytes free in the download folder, set by startSizeQuery. DownloadInfoCallback reads a
	 * negative value as no storage card.
	 */
	long freeSpace = 0;

	Group group;
	ArrayList<FileNode> files;

	CancelToken downloadTask;
	TrafficWarningCallback listener = new GroupDownloadListener(this);

	OnSaveFinishedListener callback;

	TextView messageView, extraMessageView;
	TextWithDrawable okButton, cancelButton;

	public GroupDownloadDialog(
			Context context,
			Group group,
			ArrayList<FileNode> files,
			CoreManager groupManager,
			OnSaveFinishedListener callback) {
		this.context = context;
		this.group = group;
		this.files = files;
		this.callback = callback;
		this.groupManager = groupManager;
		dialog = createDialog();

		new TrafficWarning(this.context, this.groupManager, R.string.download, R.string.continue_to_download, listener);
	}

	/**
	 * Resets the dialog to its waiting look, so a query started again shows no buttons or messages
	 * from an earlier result.
	 */
	final void startSizeQuery() {
		okButton.setEnabled(false);
		ViewUtils.setVisibility(okButton, View.GONE);

		messageView.setText(context.getString(R.string.get_download_info));
		extraMessageView.setVisibility(View.GONE);
		cancelButton.setText(R.string.cancel);

		// A fresh token is made per query. showIfNeeded reads it, so that method works only after
		// this has run.
		downloadTask = new CancelToken();

		// the free space of the folder downloads go to (the chosen card, else the app's storage);
		// getFileSaveSd alone is null until a card is chosen, which read as "no card"
		String directory = CoreManager.getInstance().getAppState().dataCache.getFileSaveDir().getPath();
		freeSpace = AppInfoUtils.getAvailableSpace(directory);

		groupManager.getGroupService().queryDownloadInfo(downloadCallback, downloadTask, group, files);
	}

	final void showIfNeeded() {
		// Cancelled queries never pop the dialog, and an already visible dialog is left alone.
		if (!downloadTask.isCancelled() && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * This is initialised with the other fields before the constructor body runs, so it is ready
	 * when startSizeQuery passes it to the service.
	 */
	private DownloadTaskCallback downloadCallback = new DownloadInfoCallback(this);

	private Dialog createDialog() {
		dialog = new Dialog(context, R.style.menuUploadDialog);

		View sheet = LayoutInflater.from(context).inflate(R.layout.group_filelist_download, null);
		((TextView) sheet.findViewById(R.id.title)).setText(R.string.download);

		messageView = (TextView) sheet.findViewById(R.id.message);
		extraMessageView = (TextView) sheet.findViewById(R.id.message_extra);

		okButton = (TextWithDrawable) sheet.findViewById(R.id.btnOK);
		okButton.setEnabled(false);
		okButton.setOnClickListener(new DownloadClickListener(this));

		cancelButton = (TextWithDrawable) sheet.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		dialog.setOnCancelListener(new CancelListener(this));

		dialog.setContentView(sheet);
		DialogHelper.applyBottomStyle(dialog);

		return dialog;
	}


}
