/*
 * Feeds contact backup records to a list view, one row per ContactQuery. A row is inflated once
 * and reused through a RecordViewHolder stored as the tag of the row, its delete button and its
 * body, so the activity's shared itemClickListener finds the clicked record from the tag.
 * setRecords and removeRecord change the list and refresh the view, and getView fills in time,
 * contact count and model text.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.api.RelativeTimeFormatter;
import com.qihoo.yunpan.contacts.model.ContactQuery;

import java.util.List;

/** 
 * 通讯录adapter
 */
public class RecordAdapter extends BaseAdapter {
    final ContactsRecordActivity activity;
    RelativeTimeFormatter timeFormatter;

    Context context;
    LayoutInflater inflater;
    View.OnClickListener clickListener;

    /**
     * records is null until setRecords runs; getCount and getItem treat that as empty, while
     * removeRecord needs a list that is already set.
     */
    List<ContactQuery> records;

    RecordAdapter(ContactsRecordActivity activity, Context context,
            View.OnClickListener clickListener) {
        this.activity = activity;
        this.timeFormatter = new RelativeTimeFormatter(activity);
        this.context = context;
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when earlier records are removed.
        return position;
    }

    public void setRecords(List<ContactQuery> records) {
        this.records = records;
        this.notifyDataSetChanged();
    }

    public void removeRecord(ContactQuery item) {
        this.records.remove(item);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_record_item, null);

            // 删除备份文件
            View delBtn = convertView.findViewById(R.id.leftDelete);
            // 点击恢复备份
            View itemView = convertView.findViewById(R.id.leftLayout);

            delBtn.setOnClickListener(activity.itemClickListener);
            itemView.setOnClickListener(activity.itemClickListener);

            holder = new RecordViewHolder(activity);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_timestamp);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.modelView = (TextView) convertView.findViewById(R.id.tv_model);
            
            // The same holder goes on all three views: on the row for reuse, and on the two
            // clickable views for the click listener.
            convertView.setTag(holder);
            delBtn.setTag(holder);
            itemView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        ContactQuery record = records.get(position);
        holder.record = record;
        // Appending "000" multiplies the timestamp by 1000, so 1400000000 becomes 1400000000000,
        // the millisecond value handed to the formatter.
        String dstr = timeFormatter.formatRelative(
                Long.parseLong(record.timestamp + "000"));

        holder.timeView.setText(dstr);
        holder.sizeView.setText(activity.getString(R.string.contacts_persons, record.contactCount));
        // model must not be null; an empty one clears the field instead of showing the labelled
        // text.
        if (!record.model.equals("")) {
            holder.modelView.setText(activity.getString(R.string.contacts_model, record.model));
        } else {
            holder.modelView.setText("");
        }

        return convertView;
    }
}
