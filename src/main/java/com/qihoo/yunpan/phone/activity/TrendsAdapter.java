/*
 * Turns a list of OperationRecord into rows of the trends_item layout, each showing the record's
 * target and one line combining the action and its time.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.OperationRecord;

import java.util.ArrayList;
import java.util.Date;

/** The feed's entries: the file or folder acted on, what was done and when. */
class TrendsAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<OperationRecord> items = new ArrayList<OperationRecord>();

    TrendsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps the list reference without notifying, so callers must call notifyDataSetChanged for
     * the list to redraw; a null list would make getCount throw.
     */
    public void setItems(ArrayList<OperationRecord> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OperationRecord getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they do not stay with a record across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both of its texts are rewritten below, so nothing from
        // its old record remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trends_item, parent, false);
        }
        OperationRecord record = items.get(position);
        ((TextView) convertView.findViewById(R.id.target)).setText(record.target);
        // Only the action "file_add" becomes a string resource; any other action code is shown
        // raw.
        String action = "file_add".equals(record.action) ? context.getString(R.string.trends_file_add) : record.action;
        // ctime is read as milliseconds since the epoch and printed in the device's date format,
        // then a space, then its time format; for example, ctime 0 gives the epoch's date and time
        // in local form.
        String time = DateFormat.getDateFormat(context).format(new Date(record.ctime)) + " "
                + DateFormat.getTimeFormat(context).format(new Date(record.ctime));
        ((TextView) convertView.findViewById(R.id.action)).setText(context.getString(R.string.trends_action, action, time));
        return convertView;
    }
}
