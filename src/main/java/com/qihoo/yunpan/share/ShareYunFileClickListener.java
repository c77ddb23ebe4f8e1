/*
 * Turns a tap in the personal-file share dialog into a share: the row's view id selects a
 * ShareHelper.TYPE_ value, shareYunFiles starts LinkCreateTask with the stored yunFiles, and the
 * dialog is then dismissed.
 */
package com.qihoo.yunpan.share;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.R;

/**
 * 分享文件选择对话框的监听器
 */
final class ShareYunFileClickListener implements OnClickListener {
	
	final ShareHelper owner;
	
	/**
	 * 构造分享文件选择对话框的监听器实例
	 * @param shareHelper 分享帮助类
	 */
	ShareYunFileClickListener(ShareHelper shareHelper) {
		owner = shareHelper;
	}
	
	@Override
	public final void onClick(View v) {
		int shareType = -1;
		int layoutID = v.getId();
		switch (layoutID) {
		case R.id.layout_one: // 好友邮箱
			shareType = ShareHelper.TYPE_FRIEND_MAIL;
			break;
		case R.id.layout_two: // 短信
			shareType = ShareHelper.TYPE_SMS;
			break;
		case R.id.layout_three: // 复制
			shareType = ShareHelper.TYPE_COPY;
			break;
		case R.id.layout_four: // 其他
			shareType = ShareHelper.TYPE_OTHER;
			break;
		}
		// Unknown view ids keep shareType at -1, so no task starts and the dialog stays open.
		if (shareType >= 0) {
			owner.shareYunFiles(owner.yunFiles, shareType);
			if (null != owner.shareDialog) {
				owner.shareDialog.dismiss();
			}
		}
	}
}
