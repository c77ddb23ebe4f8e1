/*
 * Opens a share dialog for the short link of the trend stored in the clicked view's tag. Views
 * whose tag is not a TrendInfo, or whose first extra has no short URL, are ignored.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.http.model.TrendInfo;

class ShareClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	ShareClickListener(HistoryActivity historyActivity) {
		activity = historyActivity;
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		if (obj == null || !(obj instanceof TrendInfo)) {
			return;
		}

		TrendInfo trend = (TrendInfo) obj;
		if (trend == null || trend.extra == null
				|| trend.extra.isEmpty() == true
				|| trend.extra.get(0).shorturl == null
				|| trend.extra.get(0).shorturl.equals("")) {
			return;
		}

		final String url = trend.extra.get(0).shorturl;
		// Four labels are passed with two left empty, and icons is all zeros because a new int
		// array starts zeroed.
		String[] items = new String[]{activity.getString(R.string.list_share_open),
		    		activity.getString(R.string.list_share_copy), "", ""};
		int[] icons = new int[4];

		View.OnClickListener listener = new ShareOptionListener(this, url);
		
		// The dialog is kept in activity.dialog so ShareOptionListener can dismiss it after either
		// choice.
		activity.dialog = activity.app.getDialogFactory().showListDialog(
				activity.activity,
				activity.getString(R.string.list_share_operate),
				items,
				icons, listener);
		activity.dialog.show();
	}

}
