/*
 * Turns the stages of a group download-size query into updates of its owning GroupDownloadDialog,
 * writing straight into that owner's views and buttons and comparing totals against its freeSpace.
 * Progress and success results are Bundles of running totals, and each one first shows the dialog
 * unless the query was cancelled. On success the callback either enables OK, starting small
 * folder-free downloads at once, or hides OK and explains why; a failure becomes a toast.
 */
package com.qihoo.yunpan.group.activity;

import android.os.Bundle;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;

class DownloadInfoCallback implements DownloadTaskCallback {
	final GroupDownloadDialog owner;

	DownloadInfoCallback(GroupDownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public Object onProgress(Object result) {
		Bundle data = (Bundle) result;
		if (data != null) {
			owner.showIfNeeded();

			Long fileCount = data.getLong("total_files", 0);
			Long size = data.getLong("total_size", 0);

			// total message
			owner.messageView.setText(
					owner.context.getString(R.string.get_download_info)
							+ "\n"
							+ owner.context.getString(
									R.string.get_download_info_progress,
									String.valueOf(fileCount),
									FileTypeUtils.formatSize(size)   // total size
							));

			// extra message
			if (size > owner.freeSpace) {
				// The running total already exceeds the free space, so the cancel button becomes
				// an acknowledgement. A negative freeSpace is how the owner signals that there is
				// no storage card. For example, 150 MB found against 100 MB free shows the prompt
				// with the 100 MB figure.
				owner.cancelButton.setText(R.string.group_download_iknown);
				if (owner.freeSpace < 0) {
					owner.extraMessageView.setText(R.string.group_download_nocard);
				} else {
					owner.extraMessageView.setText(
							owner.context.getString(
									R.string.group_download_prompt,
									FileTypeUtils.formatSize(owner.freeSpace)
							));
				}

				ViewUtils.setVisibility(owner.extraMessageView, View.VISIBLE);
			} else {
				ViewUtils.setVisibility(owner.extraMessageView, View.GONE);
			}
		}
		return null;
	}

	@Override
	public Object onSuccess(Object result) {
		Bundle data = (Bundle) result;
		if (data != null) {
			owner.showIfNeeded();

			Long fileCount = data.getLong("total_files", 0);
			Long size = data.getLong("total_size", 0);
			Long dirCount = data.getLong("total_dirs", 0);

			// total message
			owner.messageView.setText(
					owner.context.getString(
							R.string.get_download_info_over,
							String.valueOf(fileCount),
							FileTypeUtils.formatSize(size)   // total size
					));

			// extra message
			if (size <= owner.freeSpace && fileCount != 0) {
				owner.okButton.setEnabled(true);

				// try quietly to download
				if (size < 500 * 1024 * 1024 && dirCount == 0) {
					// 500 * 1024 * 1024 is 524,288,000 bytes. Below that, and with no folders in
					// the selection, OK is clicked in code, which runs whatever listener the owner
					// set on it. Any exception from that click is swallowed, so the visibility
					// updates below still run.
					try {
						owner.okButton.callOnClick();
					} catch (Throwable e) {
						// silence
					}
				}

				ViewUtils.setVisibility(owner.okButton, View.VISIBLE);
				ViewUtils.setVisibility(owner.extraMessageView, View.GONE);
			} else {
				owner.okButton.setEnabled(false);
				owner.cancelButton.setText(R.string.group_download_iknown);

				// Reasons are checked in order: no files wins over no card, which wins over too
				// little space. A fileCount of 0 lands here even when freeSpace would cover a size
				// of 0.
				if (fileCount == 0) {
					owner.extraMessageView.setText(R.string.group_download_nofile);
				} else if (owner.freeSpace < 0) {
					owner.extraMessageView.setText(R.string.group_download_nocard);
				} else {
					owner.extraMessageView.setText(
							owner.context.getString(
									R.string.group_download_prompt,
									FileTypeUtils.formatSize(owner.freeSpace)
							));
				}

				ViewUtils.setVisibility(owner.okButton, View.GONE);
				ViewUtils.setVisibility(owner.extraMessageView, View.VISIBLE);
			}
		}

		return null;
	}

	@Override
	public Object onError(Object result) {
		if (result != null) {
			owner.showIfNeeded();

			ApiException error = (ApiException) result;
			// Only a nonzero errno counts as a server error to translate. Anything else, including
			// an exception without errorInfo, is reported as a network problem.
			if (error != null && error.errorInfo != null && error.errorInfo.errno != 0) { // is error info
				String errMsg = owner.groupManager.getErrorTranslator().translate(String.valueOf(error.errorInfo.errno), error.errorInfo.errmsg);
				ViewUtils.showToast(owner.context, errMsg);
			} else {
				ViewUtils.showToast(owner.context, R.string.network_disabled);
			}
		}
		return null;
	}
}
