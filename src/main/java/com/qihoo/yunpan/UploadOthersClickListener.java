/*
 * Handles debounced clicks on the upload screen's controls by view id; any other id does nothing.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

/**
 * Buttons of the "other files" upload screen: back, select all, upload, target folder, scan again.
 */
final class UploadOthersClickListener extends DebouncedClickListener {
	final UploadOthersActivity activity;

	UploadOthersClickListener(UploadOthersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDebouncedClick(View view) {
		switch (view.getId()) {
		case R.id.file_header_back:
			// Back clears the app-wide localFiles selection before closing, so the screen opens
			// empty next time.
			activity.app.localFiles.clear();
			activity.finish();
			break;
		case R.id.button_upload:
			// selectState 0 takes the getActivity path and any other value clears the selection.
			// Both paths then refresh the selection state.
			if (activity.selectState == 0) {
				activity.getActivity();
			} else {
				activity.clearSelection();
			}
			activity.updateSelectionState();
			break;
		case R.id.file_upload_select:
			activity.startUpload();
			break;
		case R.id.edit_cloud_dir:
			activity.openCloudDirSelector();
			break;
		case R.id.others_upload_refresh:
			// Starts a new instance from a copy of this screen's own intent, then finishes the
			// current one.
			activity.startActivity(new Intent(activity.getIntent()));
			activity.finish();
			break;
		default:
			break;
		}
	}
}
