/*
 * Adapter for ContactsRecordActivity's list of BackupRequest records, reusing rows through a
 * ContactsViewHolder kept in the view tag. Each bind shows a relative time from the record's
 * timestamp, its person count and, when present, its model.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.contactbackup.RelativeTimeFormatter;
import com.qihoo.yunpan.model.folder.BackupRequest;

import java.util.List;

public final class ContactsRecordAdapter extends BaseAdapter {

	final ContactsRecordActivity activity;

	RelativeTimeFormatter formatter = null;

	Context context;

	LayoutInflater inflater;

	List<BackupRequest> items;

	ContactsRecordAdapter(final ContactsRecordActivity mainActivity, final Context paramContext,
			final List paramList) {
		this.activity = mainActivity;
		this.formatter = new RelativeTimeFormatter();
		this.context = paramContext;
		this.inflater = LayoutInflater.from(paramContext);
		this.items = paramList;
	}

	/**
	 * Only swaps the reference; ContactsDeleteTask calls notifyDataSetChanged right after this.
	 */
	public final void setItems(final List<BackupRequest> paramList) {
		this.items = paramList;
	}

	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public final Object getItem(final int paramInt) {
		return this.items == null ? null : this.items.get(paramInt);
	}

	public final long getItemId(final int i) {
		return i;
	}

	public final View getView(final int paramInt, View paramView, final ViewGroup paramViewGroup) {
		BackupRequest backupRequest = this.items.get(paramInt);
		ContactsViewHolder contactsViewHolder = null;
		if (paramView == null) {
			// Holder fields do not match their view ids by name. nameView is tv_timestamp and
			// shows the relative time, sizeView shows the person count, and timeView is tv_model
			// and shows the model.
			paramView = this.inflater.inflate(R.layout.contacts_record_item, null);
			contactsViewHolder = new ContactsViewHolder(activity);
			contactsViewHolder.nameView = (TextView) paramView.findViewById(R.id.tv_timestamp);
			contactsViewHolder.sizeView = (TextView) paramView.findViewById(R.id.tv_size);
			contactsViewHolder.timeView = (TextView) paramView.findViewById(R.id.tv_model);
			paramView.setTag(contactsViewHolder);
		} else {
			contactsViewHolder = (ContactsViewHolder) paramView.getTag();
		}
		// The holder keeps the bound record so RecordItemClickListener and RecordLongClickListener
		// can read it as file from the row's tag.
		contactsViewHolder.file = backupRequest;
		// Appending "000" scales the timestamp by 1000 before parsing, e.g. "1400000000" parses as
		// 1400000000000.
		String relativeTime = this.formatter.formatRelativeTime(Long.parseLong(backupRequest.timestamp+"000"));
		contactsViewHolder.nameView.setText(relativeTime);
		contactsViewHolder.sizeView.setText(activity.getString(R.string.contacts_persons, backupRequest.personCount));
		// model must be non-null. An empty model clears timeView.
		if (!backupRequest.model.equals(""))
			contactsViewHolder.timeView.setText(this.activity.getString(R.string.contacts_model, backupRequest.model));
		else
			contactsViewHolder.timeView.setText("");
		return paramView;
	}
}
