/*
 * Keeps its own copy of the scanned hotspot circles and shows each in a recycled cell with its
 * shareCircleName; setShareCircles replaces the whole list and redraws.
 */
package com.qihoo360.groupshare.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.wifi.dao.ApShareCircleInfo;
import com.qihoo.yunpan.R;

import java.util.ArrayList;
import java.util.List;

/** The share circles nearby, one cell each with the owner's name. */
public class ShareCircleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ApShareCircleInfo> circles = new ArrayList<ApShareCircleInfo>();

    /**
     * The fragment argument is not kept; only an inflater from the context is.
     */
    public ShareCircleAdapter(ReceivingConnectFragment fragment, Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list clears the cells rather than failing, so a scan with no result empties the view.
     */
    public void setShareCircles(List<ApShareCircleInfo> list) {
        circles.clear();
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
        // Row ids are plain positions, so they do not follow a circle when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : inflater.inflate(R.layout.qihoo_fc_share_circle_item, parent, false);
        ((TextView) cell.findViewById(R.id.qihoo_fc_circle_name)).setText(circles.get(position).shareCircleName);
        return cell;
    }
}
