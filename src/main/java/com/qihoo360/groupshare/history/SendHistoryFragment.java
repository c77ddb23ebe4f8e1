/*
 * Once the size value has loaded, shows the sent-files list, hides the spinner, reloads the
 * adapter and reveals the empty view when nothing is listed; no save tips are shown.
 */
package com.qihoo360.groupshare.history;

import android.view.View;

public class SendHistoryFragment extends HistoryFragment {
	@Override
	protected void onSizeLoaded(long size) {
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			adapter.reload();
			adapter.notifyDataSetChanged();
			if (adapter.getCount() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
}
