/*
 * Signs in as a temporary user in the background. onPreExecute shows a progress dialog.
 * doInBackground requests a temporary account, caches its qid and token in AppConfig, then fetches
 * the user's config and loads local settings, returning an errno string. onPostExecute dismisses
 * the dialog and either toasts a failure or opens the next screen and finishes the guide activity.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.LoginInfo;
import com.qihoo.yunpan.http.model.UserDetail;
import com.qihoo.yunpan.share.UserApi;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.util.UserExperience;

final class TempUserLoginTask extends AsyncTask<Object, Void, Object> {
	final GuideActivity activity;
	/**
	 * Stays null when no context was given, which is why onPostExecute checks it before
	 * dismissing.
	 */
	private Dialog progressDialog = null;
	private Context context;
	
	public TempUserLoginTask(GuideActivity guideActivity, Context paramContext) {
		activity =guideActivity;
		context = paramContext;
	}
	@Override
	protected Object doInBackground(Object... paramArrayOfParams) {
		LoginInfo localLoginInfo;
		// Empty means no response at all, "0" means both requests succeeded, and any other value
		// is a server errno.
		String errno = "";
		UserApi api = new UserApi();
		localLoginInfo = api.applyTemporaryUser();
		boolean b = false;
		// Success needs errno "0" plus a non-empty qid and token; a "0" without a token is still a
		// failure.
		if ((localLoginInfo != null)
				&& (localLoginInfo != null
						&& !TextUtils.isEmpty(localLoginInfo.errno)
						&& localLoginInfo.errno.equals("0")
						&& localLoginInfo.data != null
						&& !TextUtils.isEmpty(localLoginInfo.data.qid)
						&& !TextUtils.isEmpty(localLoginInfo.data.token))) {
			b = true;
		}
		if (!b) {
			if (localLoginInfo != null)
				errno = localLoginInfo.errno;
		}

		else {
			// 登陆成功
			AppConfig.qidCache = localLoginInfo.data.qid;
			AppConfig.tokenCache = localLoginInfo.data.token;
			UserApi.clearSavedLogin();
			// The config request uses the qid just cached, so the cache must be written first.
			UserDetail localUserDetail = UserApi
					.getUserConfig(AppConfig.qidCache);
			// A config errno other than "0" fails the whole login even though the credentials stay
			// cached.
			if ((localUserDetail == null)
					|| (!(localUserDetail.errno.equals("0")))) {
				if (localUserDetail != null)
					errno = localUserDetail.errno;
			} else {
				// 登陆成功
				UserApi.clearSavedLogin();
				UserExperience loadSettings = new UserExperience(context);
				loadSettings.loadSettings();

				errno = "0";
			}
		}
		return errno;
	}

	protected void onPostExecute(Object paramObject) {
		if (progressDialog != null)
			progressDialog.dismiss();
		String str = (String) paramObject;
		// Empty and non-"0" results both end in the same toast, so the errno itself is not shown.
		if ((TextUtils.isEmpty(str)) || (!(str.equals("0")))) {
			SystemUtils.showToastRes(context,
					R.string.temp_user_fail);
		} else {
			if (str.equals("0")) {
				Intent localIntent = new Intent();
				if (AppConfig.fromThirdPart) {
					localIntent
							.setClass(activity,
									ThirdPartActivity.class);
				} else {
					localIntent.setClass(activity,
							AutoBackupOpenActivity.class);
					localIntent.putExtra("from", GuideActivity.TAG);
				}
				localIntent.setClass(activity, MainActivity.class);
				// CLEAR_TOP plus finish takes the guide screen off the back stack.
				localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(localIntent);
				activity.finish();
			}

		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (context != null) {
			progressDialog = activity.app.getDialogFactory()
					.showProgressDialog(context,
							R.string.temp_user_loading);
			progressDialog.show();
		}
	}
}
