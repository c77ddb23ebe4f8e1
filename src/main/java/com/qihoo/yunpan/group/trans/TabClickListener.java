/*
 * Debounced click listener for the transfer screen: the back button returns to main, and each tab
 * button switches the pager to that tab's page.
 */
package com.qihoo.yunpan.group.trans;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.listener.DebouncedClickListener;

final class TabClickListener extends DebouncedClickListener {

	final GTransferActivity activity;
	
	TabClickListener(GTransferActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onDebouncedClick(View view) {
		switch(view.getId()){
		case R.id.cloud_group_back_button:
			activity.returnToMain();
			break;
		case R.id.cloud_group_trans_download_tab:
			// The page comes from the enum ordinal, so the enum order must match the pager's page
			// order.
			activity.viewPager.setCurrentItem(DownloadTab.Download.ordinal());
			break;
		case R.id.cloud_group_trans_uploaded_tab:
			activity.viewPager.setCurrentItem(DownloadTab.Downloaded.ordinal());
			break;
		default:
			break;
		}

	}

}
