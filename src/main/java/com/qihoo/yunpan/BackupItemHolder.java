/*
 * Row view cache for the backup list: ContactsBackupListAdapter fills the three text views once
 * per inflated row and rewrites item on every bind.
 */
package com.qihoo.yunpan;

import android.widget.TextView;

import com.qihoo.yunpan.model.folder.CloudItem;

final class BackupItemHolder {

	TextView deviceText;

	final ContactsBackupActivity activity;

	TextView personsText;

	TextView backTimeText;

	CloudItem item;

	BackupItemHolder(final ContactsBackupActivity activity) {
		this.activity = activity;
	}
}
