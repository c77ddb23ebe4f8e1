/*
 * Once the size value has loaded, shows the received-files list, hides the spinner, shows save
 * tips with a storage label chosen by useExternalSdCard, reloads the adapter and reveals the empty
 * view when nothing is listed.
 */
package com.qihoo360.groupshare.history;

import android.view.View;

import com.qihoo360.groupshare.utils.SDCardUtils;

public class ReceiveHistoryFragment extends HistoryFragment {
	@Override
	protected void onSizeLoaded(long sizeString) {
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			showSaveTips(sizeString, SDCardUtils.useExternalSdCard() ? "外置存储卡/360FC" : "内存储卡/360FC");
			adapter.reload();
			adapter.notifyDataSetChanged();
			if(adapter.getCount() <= 0){
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
}
