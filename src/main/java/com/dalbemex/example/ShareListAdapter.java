/*
 * Shows each share circle the example screen found as a plain text row with its name and SSID.
 * Each ShareItem is its row's click listener, so a tap comes back to join. join builds a user from
 * the device model and the current time and asks the activity's manager to join that circle.
 */
package com.dalbemex.example;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.nearfield.dao.NioUserInfo;

import java.util.ArrayList;
import java.util.List;

/** Rows of the share circles the example screen found: name and SSID. */
public class ShareListAdapter extends BaseAdapter {
    public List<ShareItem> items = new ArrayList<ShareItem>();
    private final SharelistContext context;
    private final SharelistActivity activity;

    public ShareListAdapter(SharelistContext context, SharelistActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView, the only kind getView makes;
        // otherwise a new one is built on the wrapped Context.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ShareItem item = items.get(position);
        row.setPadding(24, 24, 24, 24);
        row.setText(item.circleInfo.shareCircleName + "\n" + item.circleInfo.ssid);
        row.setOnClickListener(item);
        return row;
    }

    void join(ShareItem item) {
        NioUserInfo me = new NioUserInfo();
        // The current time in milliseconds becomes the uni_id, so each join sends a new one.
        me.uni_id = System.currentTimeMillis();
        me.account = android.os.Build.MODEL;
        me.nickName = android.os.Build.MODEL;
        SharelistActivity.getManager(activity).joinShareCircle(item.circleInfo, me);
    }
}
