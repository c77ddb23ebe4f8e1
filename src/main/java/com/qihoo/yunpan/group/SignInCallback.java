/*
 * Reports a group sign-in result in the activity's result dialog. errno "0" with data reports the
 * space granted, formatted by formatSize. errno "10139" reports an earlier sign-in. Any other
 * reply, including null, and any request error show the generic sign message.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.SignInSize;

final class SignInCallback implements ResponseCallback {
	final GroupSettingActivity activity;

	SignInCallback(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int errorCode) {
		activity.showMessageDialog(R.string.group_sign,
				activity.getString(R.string.contacts_error));

		// The dialog is shown only while the activity is not finishing.
		if (!activity.isFinishing())
			activity.resultDialog.show();
	}

	@Override
	public final void onSuccess(Object response) {
		SignInSize res = (SignInSize) response;

		// errno "0" alone is not enough; data must also be non-null, because its size is formatted
		// below.
		if ((res != null) && ("0".equals(res.errno)) && (res.data != null)) {
			activity.showMessageDialog(
					R.string.group_sign_success,
					activity.getString(R.string.group_sign_space,
							new Object[] { activity
									.formatSize(res.data.size) }));
			if (!activity.isFinishing())
				activity.resultDialog.show();
		} else if ((res != null) && ("10139".equals(res.errno))) {
			activity.showMessageDialog(R.string.group_sign_already,
					activity.getString(R.string.group_sign_already_prompt));
			if (!activity.isFinishing())
				activity.resultDialog.show();
		} else {
			activity.showMessageDialog(R.string.group_sign,
					activity.getString(R.string.contacts_error));
			if (!activity.isFinishing())
				activity.resultDialog.show();
		}
	}
}
