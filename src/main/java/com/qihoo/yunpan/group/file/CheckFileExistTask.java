/*
 * Checks in the background whether a group file still exists on the server, and tells the user
 * when it does not. onPreExecute builds a cancelable progress dialog but shows it only for a file
 * item. doInBackground asks File.getNodeByNid about the file's nid. onPostExecute dismisses the
 * dialog and, if it was still showing, reports a missing file and may finish the activity.
 */
package com.qihoo.yunpan.group.file;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.http.api.SyncUrlRequest;
import com.qihoo.yunpan.http.model.FileInfo;
import com.qihoo.yunpan.http.request.CommonAddParameterHttpHelper;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.List;

// 异步检查文件存不存在
public final class CheckFileExistTask extends AsyncTask {

	private Dialog progressDialog = null;
	private GroupFile file = null;
	private List<GroupFile> files = null;
	private Context context = null;
	private boolean showResult = false;
	private String tag = "";
	private boolean closeAfter = false;

	public CheckFileExistTask(GroupFile file, List<GroupFile> files, Context context, boolean showResult, String tag,
			boolean closeAfter) {
		super();

		this.file = file;
		this.files = files;
		this.context = context;
		this.showResult = showResult;
		this.tag = tag;
		this.closeAfter = closeAfter;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.context != null) {
			this.progressDialog = new DialogFactory().showProgressDialog(context, R.string.list_opening);
			this.progressDialog.setCancelable(true);
			if (this.file != null && this.file.isFile()) {
				this.progressDialog.show();
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// state starts true, so the result is still acted on when there is no dialog. isShowing is
		// read before dismiss, so a dialog the user cancelled, or one never shown because the item
		// was not a file, suppresses the toast.
		boolean state = true;
		boolean exist = (Boolean) result;
		if (this.progressDialog != null) {
			state = this.progressDialog.isShowing();
			this.progressDialog.dismiss();
		}
		if (state) {
			if (!exist) {
				SystemUtils.showToastRes(this.context, R.string.list_share_already_del_file);
				if (this.closeAfter) {
					YunActivity mContextActivity = (YunActivity) this.context;
					mContextActivity.finish();
				}
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return checkFileExists(this.file.nid);
	}

	/**
	 * The result defaults to "exists". A nid of "0" skips the request, and a null response or any
	 * other errno counts as existing. Any exception, including one from a null nid, also counts as
	 * existing.
	 */
	private static boolean checkFileExists(String nid) {

		boolean isExists = true;
		try {
			if (!nid.equals("0")) {
				CommonAddParameterHttpHelper helper = new CommonAddParameterHttpHelper();
				helper.setNid(nid);
				SyncUrlRequest<FileInfo> request = new SyncUrlRequest<FileInfo>(FileInfo.class, "File.getNodeByNid",
						null, helper);
				FileInfo response = request.fetchBean();
				if (response != null && (response != null && (response.errno.equals("3023") || response.errno.equals("3008")))) { // 这两个错误码表示文件已不存在
					isExists = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isExists = true;
		}
		return isExists;
	}
}
