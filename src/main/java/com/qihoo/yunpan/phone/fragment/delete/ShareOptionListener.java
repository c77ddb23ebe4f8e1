/*
 * Maps the button pressed in the share dialog to a share type and to whether a link is requested,
 * starts the share, and dismisses the dialog in every case.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

import com.qihoo.yunpan.R;

import java.util.ArrayList;

class ShareOptionListener implements DialogInterface.OnClickListener {
	final ShareFilesFragment owner;
	final ArrayList items;

	ShareOptionListener(ShareFilesFragment owner, ArrayList items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int target = owner.linkType;
		// The WeiXin and Friends buttons keep this false, and the other four known buttons set it
		// to true.
		boolean isLink = false;

		switch (which) {
		case R.id.btnShareSMS:
			target = owner.smsType;
			isLink = true;
			break;
		case R.id.btnSendMail:
			target = owner.mailType;
			isLink = true;
			break;
		case R.id.btnOthers:
			target = owner.otherType;
			isLink = true;
			break;
		case R.id.btnWeiXin:
			target = owner.weixinType;
			break;
		case R.id.btnFriends:
			target = owner.friendsType;
			break;
		case R.id.btnShareLink:
			target = owner.linkType;
			isLink = true;
			break;
		default:
			// 未知按钮，不分享
			target = -1;
			break;
		}

		// Unknown buttons leave target at -1 and are skipped. Example: btnWeiXin gives type 3 with
		// isLink false.
		if (target >= 0 && target <= owner.mailType) {

			owner.doShare(target, items, isLink); // 开始分享

		}

		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
