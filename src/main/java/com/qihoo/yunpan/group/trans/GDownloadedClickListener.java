package com.qihoo.yunpan.group.trans;

import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.R;

/**
 * Back closes the transfers, the action button offers deleting the selection, and the clear
 * button removes the selected downloads.
 */
final class GDownloadedClickListener implements View.OnClickListener {
	final GDownloadedFrag frag;

	GDownloadedClickListener(GDownloadedFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cloud_group_back_button:
				frag.activity.finish();
				break;
			case R.id.cloud_group_action_button:
				GDownloadedFrag.applyDeleteEnabled(frag, !frag.selectedFiles.isEmpty());
				frag.sortPopup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, v.getBottom());
				break;
			case R.id.cloud_group_trans_detail_root_item:
				frag.showDeleteConfirm(false);
				break;
			case R.id.cloud_group_trans_clear_all:
				new ClearDownloadTask(frag, false).execute();
				break;
		}
	}
}
