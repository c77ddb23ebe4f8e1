/*
 * Adapter for the cloud backups in ContactsBackupActivity's list dialog, one row per CloudItem
 * with its path, person count and backup time. Rows reuse a BackupItemHolder through the view tag,
 * and setItems swaps the whole list.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.model.folder.CloudItem;

import java.util.List;

final class ContactsBackupListAdapter extends BaseAdapter {

	final ContactsBackupActivity activity;

	LayoutInflater inflater;

	List<CloudItem> items;

	public ContactsBackupListAdapter(final ContactsBackupActivity mainActivity, final Context paramContext,
			final List paramList) {
		this.activity = mainActivity;
		this.inflater = LayoutInflater.from(paramContext);
		this.items = paramList;
	}

	/**
	 * Replaces the list reference only; no change notification is sent from here.
	 */
	public final void setItems(final List<CloudItem> paramList) {
		this.items = paramList;
	}

	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public final Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	public final long getItemId(final int i) {
		return i;
	}

	public final View getView(final int paramInt, View paramView, final ViewGroup viewGroup) {
		BackupItemHolder itemHolder = null;
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.dialog_list_item, null);
			itemHolder = new BackupItemHolder(activity);
			itemHolder.deviceText = (TextView) paramView.findViewById(R.id.deviceText);
			itemHolder.personsText = (TextView) paramView.findViewById(R.id.personsText);
			itemHolder.backTimeText = (TextView) paramView.findViewById(R.id.backTimeText);
			paramView.setTag(itemHolder);
		} else {
			itemHolder = (BackupItemHolder) paramView.getTag();
		}
		// The holder keeps the current CloudItem, so code holding the row view can reach its item
		// through the tag.
		CloudItem item = this.items.get(paramInt);
		itemHolder.item = item;
		itemHolder.deviceText.setText(item.path);
		// Person count and time need subFolder; without it those two fields are cleared.
		if (item.subFolder != null) {
			itemHolder.personsText.setText(activity.getString(R.string.contacts_persons, item.subFolder.personCount));
			// Appending "000" scales the timestamp string by 1000 before parsing, e.g.
			// "1400000000" becomes 1400000000000. A non-numeric timestamp makes Long.parseLong
			// throw NumberFormatException.
			String formatTime = activity.backupHelper.formatRelativeTime(Long.parseLong(item.subFolder.timestamp+"000"));
			itemHolder.backTimeText.setText(formatTime);
		} else {
			itemHolder.personsText.setText("");
			itemHolder.backTimeText.setText("");
		}
		return paramView;
	}
}
