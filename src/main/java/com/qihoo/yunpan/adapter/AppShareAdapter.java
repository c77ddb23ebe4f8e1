/*
 * Adapter that binds a list of ResolveInfo share targets to rows of app_send_item. getView reuses
 * a recycled row by reading its ItemViewHolder from the view tag. It inflates a new row and builds
 * a holder only when no view is passed in, then loads the icon and label through the context's
 * PackageManager.
 */
package com.qihoo.yunpan.adapter;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;

import java.util.List;

public final class AppShareAdapter extends BaseAdapter {
    private Context context = null;
    private List<ResolveInfo> resolveInfos = null;
    private LayoutInflater inflater = null;

    /**
     * Shows one row, icon and label, for each share target in resolveInfos.
     */
    public AppShareAdapter(Context context, List<ResolveInfo> resolveInfos) {
        this.context = context;
        this.resolveInfos = resolveInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows, so the list view asks for no positions and getItem and
        // getView are not reached.
        return resolveInfos == null ? 0 : resolveInfos.size();
    }

    @Override
    public final Object getItem(int id) {
        return resolveInfos.get(id);
    }

    @Override
    public final long getItemId(int id) {
        // The position itself is the id, so ids shift whenever the list contents change.
        return id;
    }

    @Override
    public final View getView(int byPosition, View arg1, ViewGroup arg2) {
        View view;
        ItemViewHolder holder;
        if (arg1 == null) {
            view = inflater.inflate(R.layout.app_send_item, null);
            holder = new ItemViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.image);
            holder.nameText = (TextView) view.findViewById(R.id.text);
            holder.container = (LinearLayout) view.findViewById(R.id.level_layout);
            // Storing the holder as the tag lets a recycled row skip the three findViewById
            // lookups on later binds.
            view.setTag(holder);
        } else {
            view = arg1;
            holder = (ItemViewHolder) view.getTag();
        }

        ResolveInfo info = resolveInfos.get(byPosition);
        // Icon and label are loaded from the PackageManager on every bind, recycled rows included.
        holder.icon.setImageDrawable(info.activityInfo.loadIcon(context.getPackageManager()));
        holder.nameText.setText( info.activityInfo.loadLabel(context.getPackageManager()).toString());

        return view;
    }
}
