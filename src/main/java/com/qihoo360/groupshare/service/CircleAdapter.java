/*
 * List adapter that keeps its own copy of the circles nearby. setData replaces the whole list and
 * tells the attached list to redraw. Each row is a bare TextView showing the circle's name, and a
 * recycled row is reused when one is offered.
 */
package com.qihoo360.groupshare.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.wifi.dao.ApShareCircleInfo;

import java.util.ArrayList;
import java.util.List;

/** The floating panel's rows: one circle nearby each. */
public class CircleAdapter extends BaseAdapter {
    private final Context context;
    private final List<ApShareCircleInfo> circles = new ArrayList<ApShareCircleInfo>();

    public CircleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ApShareCircleInfo> list) {
        circles.clear();
        // A null list leaves the adapter empty rather than failing.
        if (list != null) {
            circles.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return circles.size();
    }

    @Override
    public Object getItem(int position) {
        return circles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever setData changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a TextView is ignored, and a new row is built.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The padding is 16 raw pixels on each side, not scaled for screen density.
        row.setPadding(16, 16, 16, 16);
        row.setText(circles.get(position).shareCircleName);
        return row;
    }
}
