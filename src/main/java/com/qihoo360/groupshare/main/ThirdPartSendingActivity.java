/*
 * Receives share intents from other apps and passes them on to SendingActivity, unless the
 * ApManager singleton reports a circle in state 2 or 3 or its receiving screen is showing. In
 * those cases it shows a toast instead. It finishes in onCreate, so it never shows a screen of its
 * own.
 */
package com.qihoo360.groupshare.main;

import com.qihoo.yunpan.R;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.groupshare.app.BaseActivity;

import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.utils.DebugLog;
import com.qihoo360.groupshare.utils.ToastUtils;

public class ThirdPartSendingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		handleSendIntent(intent);
		// finish runs whether or not the intent was forwarded, so this trampoline does not stay in
		// the task.
		finish();
	}

	private void handleSendIntent(Intent intent) {
		if (null == intent) {
			return;
		}

		String action = intent.getAction();
		// Only SEND and SEND_MULTIPLE are handled; any other action ends silently.
		if (Intent.ACTION_SEND.equals(action)
				|| Intent.ACTION_SEND_MULTIPLE.equals(action)) {
			ApManager apManager = ApManager
					.getInstance(getApplicationContext());
			DebugLog.debug(
					"wzt",
					"mShareCircleManager.getState():"
							+ apManager.getState()
							+ ",ShareCircleManager.mShowRecevingActvity:"
							+ ApManager.showReceivingActivity);
			// a share circle is being created or already exists
			if (apManager.getState() == 3
					|| apManager.getState() == 2) {
				ToastUtils
						.showToast(
								this,
								R.string.qihoo_fc_tips_cancel_share_when_creating_created);
			} else if (ApManager.showReceivingActivity == true) {
				ToastUtils
						.showToast(this,
								R.string.qihoo_fc_tips_cancel_share_when_receiving);
			} else {
				// The incoming intent is reused, so its action, type and extras reach
				// SendingActivity unchanged.
				intent.setClass(this, SendingActivity.class);
				startActivity(intent);
			}
		}
	}
}
