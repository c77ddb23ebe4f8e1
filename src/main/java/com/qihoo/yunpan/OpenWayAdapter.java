/*
 * List adapter for the apps offered to open a file. Each row shows an icon loaded from the app
 * assets under "icon/" plus the app's name. Rows are recycled through a view holder kept in the
 * row's tag. Each bind attaches a fresh click listener that holds the row's AppInfo, so a reused
 * row always opens the app it currently shows.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 推荐程序适配器.
 */
final class OpenWayAdapter extends BaseAdapter {
    /*
     * (非 Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        // The list passed to the constructor is used directly, so changes to it show on the next
        // layout.
        return items.size();
    }

    private LayoutInflater inflater;
    private Context context;
    /**
     * Filled from a raw List in the constructor, so elements must already be AppInfo or getView
     * fails on the cast.
     */
    private List<AppInfo> items;

    final RecommendOpenWay way;

    public OpenWayAdapter(RecommendOpenWay way, Context context, List items) {
        this.way = way;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    /*
     * (非 Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    /*
     * (非 Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        // The position serves as the ID, so IDs do not stay with an item if the list is reordered.
        return position;
    }

    /*
     * (非 Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OpenWayViewHolder holder;
        // A new row is inflated only when there is no view to reuse. The holder is stored in the
        // row's tag for later binds, and in the button's tag as well.
        if (convertView == null) {
            // Inflating with no parent means the layout's root layout parameters are not applied.
            convertView = inflater.inflate(R.layout.open_way_item, null);

            holder = new OpenWayViewHolder(way);
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_app_name);
            holder.actionButton = (TextView) convertView.findViewById(R.id.button);
            holder.actionButton.setTag(holder);

            convertView.setTag(holder);
        } else {
            holder = (OpenWayViewHolder) convertView.getTag();
        }

        AppInfo apkEntry = items.get(position);

        InputStream is = null;
        // The icon name is a path relative to the app assets, for example "icon/" plus the entry's
        // appIcon.
        try {
            is = way.assetManager.open("icon/" + apkEntry.appIcon);
        } catch (IOException e) {
            // A missing asset is only logged; the stream stays null and no icon is created.
            e.printStackTrace();
        }
        Drawable icon = Drawable.createFromStream(is, null);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // With no icon decoded, the image view keeps whatever it showed before, which on a
        // recycled row is the previous item's icon.
        if (icon != null) {
            holder.icon.setImageDrawable(icon);
        }

        holder.nameView.setText(apkEntry.appName);

        // The listener holds this entry, so a click opens the app now on the row, not the one the
        // view was first built for.
        convertView.setOnClickListener(new OpenWayClickListener(way,apkEntry));

        return convertView;
    }
}
