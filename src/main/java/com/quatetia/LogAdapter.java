/*
 * Backs the log ListView with a list of (tag, message, time in millis) triples that refreshLogs
 * swaps in whole. Each row view is inflated once and reused, with its three text fields set from
 * the triple at that position.
 */
package com.quatetia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.Triple;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;

class LogAdapter extends BaseAdapter {

    final DebugMemoryLogViewActivityActivity activity;

    /**
     * Starts empty, so the list shows nothing until the first refresh.
     */
    ArrayList<Triple<String, String, Long>> rows = new ArrayList<Triple<String, String, Long>>();

    /**
     * One Date is reused for every row to format the millisecond timestamp without creating a new
     * object each time.
     */
    final Date date = new Date();

    LogAdapter(DebugMemoryLogViewActivityActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list, then tells the ListView to redraw.
     */
    void updateRows(ArrayList<Triple<String, String, Long>> rows) {
        this.rows = rows;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.rows.size();
    }

    @Override
    public Object getItem(int i) {
        return this.rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, since rows carry no key of their own.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

            view = inflater.inflate(R.layout.listitem_log, viewGroup, false);
        }

        TextView tag = (TextView) view.findViewById(R.id.tag);
        TextView times = (TextView) view.findViewById(R.id.time);
        TextView msg = (TextView) view.findViewById(R.id.msg);

        Triple<String, String, Long> opState = this.rows.get(i);

        tag.setText(opState.first);
        msg.setText(opState.second);
        date.setTime(opState.third);
        times.setText(ViewUtils.dateFormat.format(this.date));

        return view;
    }
}
