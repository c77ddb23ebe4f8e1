/*
 * Acts on the two options of ShareClickListener's dialog for one short URL. layout_one opens it
 * with a browsable VIEW intent, and layout_two copies it to the clipboard and toasts success or
 * failure. Any click, including other ids, then dismisses the dialog.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.yunpan.util.StringUtil;
import com.qihoo.yunpan.util.SystemUtils;

class ShareOptionListener implements View.OnClickListener {
	final ShareClickListener parent;

	ShareOptionListener(ShareClickListener shareClickListener,
			String title) {
		parent = shareClickListener;
		url = title;
	}

	/**
	 * The short URL from the trend's first extra, already checked non-empty by ShareClickListener.
	 */
	private final String url;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_one:
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.BROWSABLE");
			intent.setData(Uri.parse(url));
			parent.activity.activity.startActivity(intent);
	
			break;
		case R.id.layout_two:
			if (StringUtil.copyToClipboard(url)) {
				SystemUtils.showToastRes(parent.activity.activity,
						R.string.list_share_copy_success);
			} else {
				SystemUtils.showToastRes(parent.activity.activity,
						R.string.list_share_copy_fail);
			}
			break;
		}
		if(parent.activity.dialog!=null){
			parent.activity.dialog.dismiss();
		}

	}
}
