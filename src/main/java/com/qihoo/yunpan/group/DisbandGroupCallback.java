/*
 * Handles the reply to a disband request from GroupSettingActivity, and closes the loading dialog
 * on every outcome. On errno "0" it deletes the group's rows from the cachelist table, shows a
 * success toast, finishes the screen and broadcasts QUIT-GROUP. On any other errno it shows the
 * reply's error text.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.Disbanded;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

final class DisbandGroupCallback implements ResponseCallback {
	final GroupSettingActivity activity;

	DisbandGroupCallback(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int errorCode) {
		// Negative error codes show no toast; only the loading dialog is closed.
		if (errorCode >= 0) {
			SystemUtils.showToastText(activity,
					ErrorMessages.getMessageForCode(String.valueOf(errorCode)));
		}

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public final void onSuccess(Object response) {
		Disbanded d = (Disbanded) response;

		// The dialog is dismissed before the null check, so a null reply does not leave it
		// showing.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		if (d != null) {
			if (!TextUtils.isEmpty(d.errno) && "0".equals(d.errno)) {
				new GroupFileDao(activity);
				String groupIds = activity.groupId;
				// remove the cached file entries of the disbanded group
				try {
					StringBuffer buffer = new StringBuffer();
					SQLiteDatabase db = GroupDbHelper.getInstance().getWritableDatabase();
					// The group id is bound as the single parameter, so only rows whose gid equals
					// that one id are removed.
					db.execSQL("delete from cachelist where gid in (?)",
							new Object[] { groupIds });
					db.execSQL(buffer.toString());
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				SystemUtils.showToastText(activity,
						activity.getString(R.string.disbaned_suc));
				activity.finish();
				// This is the same broadcast action that QuitGroupCallback sends after leaving a
				// group.
				activity.sendBroadcast(new Intent("QUIT-GROUP"));
			} else {
				SystemUtils.showToastText(activity, d.getErrorMsg());
			}
		}
	}
}
