/*
 * Dialog handler that closes the confirmation, shows a deleting progress dialog tied to the
 * owner's cancelListener, and posts the deletion of the owner's targets by fileId.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;
import java.util.List;

class FavoriteDeleteListener implements DialogInterface.OnClickListener {
	final FavoriteDeleteFragment owner;

	FavoriteDeleteListener(FavoriteDeleteFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		owner.setProgressDialogVisibility(true, R.string.del_operation, owner.cancelListener);

		List<FileNode> items = owner.getTarget();
		if (items == null || items.isEmpty()) {
			return;
		}

		// The ids keep the target order, so three items give three fileIds. DeleteCallback also
		// receives the nodes and the dialog.
		List<Long> ids = new ArrayList<Long>();
		for (FileNode file : items) {
			ids.add(file.fileId);
		}

		owner.mGlobalManager.getFavoriteManager().postDeleteTextNode(ids,
				new DeleteCallback(this, items, dialog));

	}
}
