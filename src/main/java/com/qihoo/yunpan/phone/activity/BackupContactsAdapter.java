/*
 * Lists one row per phone from a NodeInfo list, and setItems replaces the whole list and redraws.
 * getView reuses recycled rows through their holder and records the shown node in the holder. The
 * second line is built from the node's child: the relative backup time and the contact count, or
 * empty text when there is no child.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.contacts.model.NodeInfo;

import java.util.List;

/**
 * The phones that have contacts backups, each with the time and size of its newest one; a row's
 * tag is its BackupViewHolder.
 */
class BackupContactsAdapter extends BaseAdapter {
    final ContactsBackupActivity activity;
    private final LayoutInflater inflater;
    private List<NodeInfo> items;

    BackupContactsAdapter(ContactsBackupActivity activity, Context context, List<NodeInfo> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(List<NodeInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must not be null, since both the count and each row read it directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever setItems swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BackupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_backup_item, parent, false);
            holder = new BackupViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (BackupViewHolder) convertView.getTag();
        }
        NodeInfo node = items.get(position);
        // Set on every bind, including reused rows, so a holder never keeps the node of a row it
        // showed before.
        holder.nodeInfo = node;
        holder.nameView.setText(node.name);
        // The timestamp's text gets "000" appended before parsing, so it is taken as seconds and
        // turned into milliseconds: "1234" becomes 1234000. Text that is not a number throws
        // NumberFormatException.
        holder.timeView.setText(node.child == null ? "" : activity.getString(R.string.contacts_backup_time,
                activity.timeFormatter.formatRelative(Long.parseLong(node.child.timestamp + "000")))
                + "  " + activity.getString(R.string.contacts_persons, node.child.contactCount));
        return convertView;
    }
}
