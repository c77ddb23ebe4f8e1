package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a row of the "other files" list checks or unchecks that file. */
final class OthersItemClickListener implements AdapterView.OnItemClickListener {
	final UploadOthersActivity activity;

	OthersItemClickListener(UploadOthersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.itemClick(view);
	}
}
