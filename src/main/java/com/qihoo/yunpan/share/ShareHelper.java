/*
 * Entry point for sharing selected files as links, with one flow for personal files (YunFile) and
 * one for group files (GroupFile). showShareDialog or showGroupShareDialog stores the selection
 * and shows a four-row list dialog. The matching click listener maps the tapped row to a TYPE_
 * constant and calls shareYunFiles or shareGroupFiles, which store the type and start
 * LinkCreateTask or GroupLinkCreateTask. Those tasks read this class's package-private fields
 * directly.
 */
package com.qihoo.yunpan.share;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.util.DialogFactory;

import java.util.ArrayList;

/**
 * 分享文件帮助类
 */
public final class ShareHelper {

	/**
	 * 好友邮箱分享
	 */
	public static final int TYPE_FRIEND_MAIL = 0;
	/**
	 * 复制链接
	 */
	public static final int TYPE_COPY = 1;
	/**
	 * 短信分享
	 */
	public static final int TYPE_SMS = 2;
	/**
	 * 其他
	 */
	public static final int TYPE_OTHER = 3;
	
	private final static int DEFAULT_FLAGS = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
	
	/**
	 * Kept so the click listeners can dismiss it once a share has started.
	 */
	Dialog shareDialog;
	private YunActivity activity = null;
	/**
	 * yunFiles and groupFiles belong to separate flows; shareType, friendNames and finishOnShare
	 * are shared by both tasks.
	 */
	ArrayList<YunFile> yunFiles = null;
	ArrayList<GroupFile> groupFiles = null;
	ArrayList<String> friendNames = null;
	/**
	 * Stays -1 until a share starts; the listeners only call the share methods with a type of 0 or
	 * more.
	 */
	int shareType = -1;
	/**
	 * Checked by the tasks after opening the mail or SMS screen to decide whether to finish the
	 * activity.
	 */
	boolean finishOnShare = false;
	
	/**
	 * 分享后结束当前activity
	 */
	public final void setFinishOnShare() {
		finishOnShare = true;
	}
	
	private boolean isFinishOnShare() {
		return finishOnShare;
	}
	
	private void setFriendNames(ArrayList<String> friendNames) {
		this.friendNames = friendNames;
	}
	
	/**
	 * 构造分享帮助类实例
	 * @param activity 活跃的activity
	 */
	public ShareHelper(YunActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 分享对话框
	 * @param selectedFiles 选中的文件
	 */
	public final void showShareDialog(ArrayList<YunFile> selectedFiles) {
		// A null selection shows no dialog and leaves the stored list as it was.
		if (selectedFiles == null) {
			return;
		}
		yunFiles = selectedFiles;
		// Rows run friend mail, SMS, copy, other, matching layout_one to layout_four in
		// ShareYunFileClickListener; the copy row uses the share_link_mail text.
		String[] contents = new String[] {
				activity.getString(R.string.share_link_friend_mail),
				activity.getString(R.string.share_link_sms),
				activity.getString(R.string.share_link_mail),
				activity.getString(R.string.share_link_other)};
		int[] iconIds = new int[] { R.drawable.share_mail,
				R.drawable.share_sms, R.drawable.share_copy,
				R.drawable.share_other };
        ((YunpanApp)activity.getApplicationContext()).getLoginState();
        String title = activity.getString(R.string.share);
        OnClickListener listPageClickListener = new ShareYunFileClickListener(this);
		shareDialog = DialogFactory.showListDialog(
				activity,
				title,
				contents,
				iconIds,
				listPageClickListener);
		shareDialog.show();
	}

	/**
	 * 分享文件
	 * @param selectedFiles 选中的文件
	 * @param type 分享方式
	 */
	public final void shareYunFiles(ArrayList<YunFile> selectedFiles, int type) {
		yunFiles = selectedFiles;
		shareType = type;
		// A fresh task per call, because an AsyncTask instance can execute only once;
		// doInBackground ignores the "" argument.
		LinkCreateTask task = new LinkCreateTask(this, activity);
		task.execute("");
	}
	
	//以下为群文件的代码
	/**
	 * 群文件分享对话框
	 * @param selectedFiles 选中的文件
	 */
	public final void showGroupShareDialog(ArrayList<GroupFile> selectedFiles) {
		if (selectedFiles == null) {
			return;
		}
		groupFiles = selectedFiles;
		String[] contents = new String[] {
				activity.getString(R.string.share_link_friend_mail),
				activity.getString(R.string.share_link_sms),
				activity.getString(R.string.share_link_mail),
				activity.getString(R.string.share_link_other)};
		int[] iconIds = new int[] { R.drawable.share_mail,
				R.drawable.share_sms, R.drawable.share_copy,
				R.drawable.share_other };
		((YunpanApp)activity.getApplicationContext()).getLoginState();
        String title = activity.getString(R.string.share);
        // Group rows go to ShareGroupFileClickListener, which calls shareGroupFiles rather than
        // shareYunFiles.
        OnClickListener listPageClickListener = new ShareGroupFileClickListener(this);
		shareDialog = DialogFactory.showListDialog(
				activity,
				title,
				contents,
				iconIds,
				listPageClickListener);

		shareDialog.show();
	}

	/**
	 * 群分享文件
	 * @param selectedFiles 选中的文件
	 * @param type 分享方式
	 */
	public final void shareGroupFiles(ArrayList<GroupFile> selectedFiles, int type) {
		groupFiles = selectedFiles;
		shareType = type;
		GroupLinkCreateTask task = new GroupLinkCreateTask(this, activity);
		task.execute("");
	}
}
