/*
 * Shares the text content of the target CategoryItem list. start checks that the list is not empty
 * and opens the share dialog, where ShareChoiceListener maps the tapped button to one of the six
 * share codes declared here. doShare then shows the progress dialog and loads the first item's
 * text, and ShareTextCallback shares it. shareListener and status are shared with the callbacks:
 * the progress dialog's button cancels status, and the callback checks it.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareTextTask extends BaseOperation<List<CategoryItem>> {
	final int shareSms = 0;
	final int shareCopy = 1;
	final int shareOthers = 2;
	final int shareWeixin = 3;
	final int shareFriends = 4;
	final int shareEmail = 5;
	DialogInterface.OnClickListener shareListener;
	CancelToken status;
	public ShareTextTask(Context context, List<CategoryItem> items,
			CoreManager manager) {
		super(context, items, manager);
		this.shareListener = new ShareDismissListener(ShareTextTask.this);

		this.status = new CancelToken();
	}
	public ShareTextTask(Context context, List<CategoryItem> items,
			CoreManager manager, OperationListener<List<CategoryItem>> listener) {
		super(context, items, manager, listener);
		this.shareListener = new ShareDismissListener(ShareTextTask.this);
		this.status = new CancelToken();
	}

	public void showShareDialog(ArrayList<CategoryItem> arraylist) {
		Dialog localDialog = DialogHelper.showShareDialog(mContext,
				new ShareChoiceListener(this, arraylist));
		// btnShareLink is hidden here, so users cannot choose share code 1 from this dialog.
		localDialog.findViewById(R.id.btnShareLink).setVisibility(
				View.GONE);
		localDialog.show();
	}

	final void doShare(int type, ArrayList<CategoryItem> items, boolean paramBoolean) {
	    this.setProgressDialogVisibility(true,
                R.string.waitting_operation, this.shareListener);
        // Only items.get(0) is loaded and shared as text, whatever the size of the list.
        this.mGlobalManager.getFavoriteManager().postLoadTextNodeContent(items.get(0),
                new ShareTextCallback(this, type, items));
	}
	
	@Override
	public void start() {
	    // The cast requires the target to be an ArrayList; an empty list shows a toast and opens
	    // no dialog.
	    ArrayList<CategoryItem> items = (ArrayList<CategoryItem>) getTarget();
		Logger.record("user-actionf", "分享文本 ");
		if (items.size() == 0) {
			ViewUtils.showToast(mContext, R.string.cloud_file_share_nums_no);
		} else {
			showShareDialog(items);
		}
	}
}
