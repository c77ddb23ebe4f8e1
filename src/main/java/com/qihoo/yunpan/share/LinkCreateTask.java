/*
 * Creates a share link for the personal files held by ShareHelper and hands it to the channel the
 * user picked. onPreExecute shows a progress dialog. doInBackground turns owner.yunFiles into a
 * list of nids and calls ShareLinkApi. onPostExecute closes the dialog and, on success, branches
 * on owner.shareType to friend mail, clipboard, SMS or a share chooser. ShareHelper.shareYunFiles
 * must set yunFiles and shareType before execute, since the task reads them directly in both
 * phases.
 */
package com.qihoo.yunpan.share;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SendToFriendMailActivity;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.LinkCreateFileData;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.StringUtil;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享链接的创建的AsyncTask
 */
final class LinkCreateTask extends AsyncTask<Object, Object, Object> {
	/**
	 * Shared state: yunFiles, shareType and finishOnShare are read here, and friendNames is
	 * written in the friend-mail branch.
	 */
	final ShareHelper owner;

	/**
	 * Null when no activity was given at construction, so onPostExecute checks before dismissing.
	 */
	private Dialog progressDialog = null;
	private YunActivity activity = null;

	/**
	 * 构造分享链接的创建的AsyncTask实例
	 * @param shareHelper 分享帮助类
	 * @param yunActivity 活跃的activity
	 */
	public LinkCreateTask(ShareHelper shareHelper, YunActivity yunActivity) {
		owner = shareHelper;
		activity = yunActivity;
	}

	/**
	 * 构建文件名的列表
	 * 
	 */
	private String buildFileNameList() {
		// Concatenates the quoted display names of yunFiles with no separator. Entries whose name
		// ends in "/" use getParentFolderName, others getFileNameFromPath.
		StringBuilder sb = new StringBuilder("");
		if (owner.yunFiles == null || owner.yunFiles.isEmpty())
			return sb.toString();

		String name;
		int size = owner.yunFiles.size();
		for (int i = 0; i < size; ++i) {
			name = owner.yunFiles.get(i).name;
			if (name.endsWith("/")) {
				name = "\"" + FileUtils.getParentFolderName(name) + "\"";
			} else {
				name = "\"" + FileUtils.getFileNameFromPath(name) + "\"";
			}

			// The byte count uses the default charset. Once built bytes plus the next name reach
			// 77, that name is still added with " ..." and the loop ends: at 74 bytes plus a
			// 5-byte name, 79 ≥ 77 triggers it.
			if (sb.toString().getBytes().length + name.getBytes().length >= 77) {
				name += " ...";
				sb.append(name);
				break;
			} else {
				sb.append(name);
			}
		}
		return sb.toString();
	}

	/**
	 * Packs the link data and the full yunFiles list into serializable extras for
	 * SendToFriendMailActivity, and finishes the host activity afterwards when finishOnShare is
	 * true.
	 */
	private void sendToFriendMail(LinkCreateFileData linkCreateFileData) {
		Intent intent = new Intent(activity, SendToFriendMailActivity.class);
		Bundle data = new Bundle();
		data.putSerializable("LinkCreateFileData", linkCreateFileData);
		data.putSerializable("NameList", owner.yunFiles);

		intent.putExtras(data);
		activity.startActivity(intent);
		if (owner.finishOnShare) {
            activity.finish();
        }
	}

	private void showCopyResult(LinkCreateFileData linkCreateFileData) {
		// 复制链接到剪贴板
		boolean copyResult = StringUtil.copyToClipboard(linkCreateFileData.data.url);
		// The clipboard helper returns whether the copy worked, and a toast reports either result.
		if (copyResult) {
			Toast.makeText(activity, R.string.share_link_mail_success,
					Toast.LENGTH_LONG).show();
		} else {
			SystemUtils.showToastRes(activity, R.string.share_link_mail_error);
		}
	}

	private void sendLinkBySms(LinkCreateFileData linkCreateFileData) {
		try {
			String fileName;
			// A single selection is labelled as folder or file by a trailing "/" on its nid, with
			// the server basename middle-ellipsized. Any other count gets the fixed text "几个文件"
			// without a number.
			if (owner.yunFiles.size() == 1) {
				if (owner.yunFiles.get(0).nid.endsWith("/")) {
					fileName = "1个文件夹"
							+ "\""
							+ FileUtils.ellipsizeMiddle(linkCreateFileData.data.basename)
							+ "\"";
				} else {
					fileName = "1个文件"
							+ "\""
							+ FileUtils.ellipsizeMiddle(linkCreateFileData.data.basename)
							+ "\"";
				}
			} else {
				fileName = "几个文件";
			}

			Uri smsToUri = Uri.parse("smsto");
			Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
			String stringFormat = activity.getResources().getString(
					R.string.share_link_sms_content);
			String content = String.format(stringFormat, fileName,
					linkCreateFileData.data.url);
			// The message body rides in sms_body. Every exception, such as no app handling the
			// intent, is caught and turned into the no-SMS-module toast.
			intent.putExtra("sms_body", content);
			intent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(intent);
			if (owner.finishOnShare) {
                activity.finish();
            }
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.p5_device_not_have_SMS_module,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void shareLinkByIntent(LinkCreateFileData linkCreateFileData) {
		String fileName;
		// Mirrors the SMS label but keeps the basename unshortened; several files still get the
		// fixed "几个文件" text.
		if (owner.yunFiles.size() == 1) {
			if (owner.yunFiles.get(0).nid.endsWith("/")) {
				fileName = "1个文件夹" + "\"" + linkCreateFileData.data.basename + "\"";
			} else {
				fileName = "1个文件" + "\"" + linkCreateFileData.data.basename + "\"";
			}
		} else {
			fileName = "几个文件";
		}

		String stringFormat = activity.getResources().getString(R.string.share_link_sms_content);
		String subject = String.format("", linkCreateFileData.data.basename);
		String content = String.format(stringFormat, fileName, linkCreateFileData.data.url);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		PackageManager pm = activity.getPackageManager();
		// Finds all activities accepting plain-text ACTION_SEND; with none found the method
		// quietly returns.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
		if (resolveInfos == null || resolveInfos.isEmpty()) {
            return;
        }

		ArrayList<Intent> targetShareIntents = new ArrayList<Intent>();
		for (ResolveInfo resolveinfo : resolveInfos) {
			Intent targeted = new Intent(Intent.ACTION_SEND);
			targeted.setType("text/plain");
			ActivityInfo activityInfo = resolveinfo.activityInfo;
			// Builds one package-pinned intent per handler with subject and text extras. Handlers
			// missing activity info or names, or whose package or class name contains
			// "ThirdPartActivity", are skipped.
			if (activityInfo != null && activityInfo.packageName != null
					&& activityInfo.name != null) {
				if (activityInfo.packageName.contains("ThirdPartActivity")
						|| activityInfo.name.contains("ThirdPartActivity")) {
					continue;
				}

				targeted.putExtra(Intent.EXTRA_SUBJECT, subject);
				targeted.putExtra(Intent.EXTRA_TEXT, content);
				targeted.setPackage(activityInfo.packageName);
				targetShareIntents.add(targeted);
			}
		}

		if (targetShareIntents.isEmpty()) {
            return;
        }
		// The removed first intent seeds the chooser and the remainder become
		// EXTRA_INITIAL_INTENTS, so each kept handler is offered exactly once.
		Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0),
				activity.getString(R.string.share));
		if (chooserIntent == null) {
            return;
        }

		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[] {}));
		try {
			activity.startActivity(chooserIntent);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Background thread work: skips null files and empty nids, and sends even an empty list to
		// ShareLinkApi.shareFiles.
		ArrayList<YunFile> yunFiles = owner.yunFiles;
		ArrayList<String> shareFiles = new ArrayList<String>();
		if (yunFiles != null && !yunFiles.isEmpty()) {
			int count = yunFiles.size();
			for (int i = 0; i < count; i++) {
				YunFile yunFile = yunFiles.get(i);
				if (yunFile != null && !TextUtils.isEmpty(yunFile.nid)) {
					shareFiles.add(yunFile.nid);
				}
			}
		}
		LinkCreateFileData object = ShareLinkApi.shareFiles(shareFiles);
		// A missing reply is replaced by a result with errno "-2", which onPostExecute reports
		// through getErrorMsg.
		if (object == null) {
			object = new LinkCreateFileData();
			object.errno = "-2";
		}
		return object;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Closed before any branching so it never outlives the request.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		LinkCreateFileData linkCreateFileData = (LinkCreateFileData) result;
		// Success means errno "0"; every other errno is shown as the server's error message.
		if (linkCreateFileData != null && linkCreateFileData.errno.equals("0")) {
			switch (owner.shareType) {
			case ShareHelper.TYPE_FRIEND_MAIL: {
				// Records the activity's selected paths on owner before launching the mail screen.
				owner.friendNames = activity.getSelectedPaths();
				Intent intent = new Intent(activity, SendToFriendMailActivity.class);
				Bundle data = new Bundle();
				data.putSerializable("LinkCreateFileData", linkCreateFileData);
				data.putSerializable("NameList", owner.yunFiles);
				intent.putExtras(data);
				activity.startActivity(intent);
				if (owner.finishOnShare) {
                    activity.finish();
                }
				break;
			}
			case ShareHelper.TYPE_COPY: {
				// 复制链接到剪贴板
				boolean copyResult = StringUtil.copyToClipboard(linkCreateFileData.data.url);
				if (copyResult) {
					Toast.makeText(activity, R.string.share_link_mail_success,
							Toast.LENGTH_LONG).show();
				} else {
					SystemUtils.showToastRes(activity, R.string.share_link_mail_error);
				}
				break;
			}
			case ShareHelper.TYPE_SMS:
				try {
					String fileName;
					// Same label rules as sendLinkBySms: one entry gets a folder or file label by
					// its nid, several get the fixed text.
					if (owner.yunFiles.size() == 1) {
						if (owner.yunFiles.get(0).nid.endsWith("/")) {
							fileName = "1个文件夹"
									+ "\""
									+ FileUtils.ellipsizeMiddle(linkCreateFileData.data.basename)
									+ "\"";
						} else {
							fileName = "1个文件"
									+ "\""
									+ FileUtils.ellipsizeMiddle(linkCreateFileData.data.basename)
									+ "\"";
						}
					} else {
						fileName = "几个文件";
					}

					Uri smsToUri = Uri.parse("smsto");
					Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
					String stringFormat = activity.getResources().getString(
							R.string.share_link_sms_content);
					String content = String.format(stringFormat, fileName,
							linkCreateFileData.data.url);
					intent.putExtra("sms_body", content);
					intent.setType("vnd.android-dir/mms-sms");
					activity.startActivity(intent);
					if (owner.finishOnShare) {
                        activity.finish();
                    }
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, R.string.p5_device_not_have_SMS_module,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case ShareHelper.TYPE_OTHER:
				shareLinkByIntent(linkCreateFileData);
				break;
			}
			// Called after any successful dispatch, even for an unmatched shareType, and skipped
			// on every failure path.
			activity.onShareFinished();
		} else if (linkCreateFileData == null) {
			SystemUtils.showToastRes(activity, R.string.p1_operation_failed);
		} else {
			SystemUtils.showToastText(activity, linkCreateFileData.getErrorMsg());
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before the background work starts; with no activity, no dialog is
		// created.
		if (activity != null) {
			progressDialog = new DialogFactory().showProgressDialog(activity,
					R.string.waitting_operation);
			progressDialog.show();
		}
	}
}
