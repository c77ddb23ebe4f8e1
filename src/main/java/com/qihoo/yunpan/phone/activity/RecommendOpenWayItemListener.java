/*
 * Closes the list screen, then opens the tapped app's path with an ACTION_VIEW intent.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.AppInfo;
import com.qihoo.yunpan.core.util.ViewUtils;

class RecommendOpenWayItemListener implements View.OnClickListener {
	final RecommendOpenWay activity;
	
	public RecommendOpenWayItemListener(RecommendOpenWay activity, AppInfo _item) {
		this.activity = activity;
		this.item = _item;
	}
	
	private AppInfo item;
	@Override
	public void onClick(View v) {		
		// Acts only when the clicked view carries a holder tag, as rows set up by
		// RecommendOpenWayAdapter do.
		RecommendOpenWayViewHolder holder = (RecommendOpenWayViewHolder) v.getTag();
		if (holder != null) {
			activity.finish();
			
			// Starting the intent can fail, for example with ActivityNotFoundException when
			// nothing handles the URI; any exception shows a not-supported toast.
			try {
				Uri url = Uri.parse(item.appPath);
				
				Intent it = new Intent(Intent.ACTION_VIEW, url);
				activity.startActivity(it);
				
			} catch (Exception e) {
				ViewUtils.showToast(activity, R.string.sys_not_suport);
			}
		}
		
	}

}
