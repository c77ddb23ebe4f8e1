/*
 * Binds a list of recommended apps to rows, each showing an icon read from the app assets and a
 * name, and reuses rows through a view holder. Each bind attaches a new
 * RecommendOpenWayItemListener for the app in that row, which opens the app's path when tapped.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.db.dao.model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Lists the recommended apps: appIcon names an icon file under the assets icon folder, and
 * appName is the shown name.
 */
class RecommendOpenWayAdapter extends BaseAdapter {
	private List<AppInfo> items;
	private LayoutInflater inflater;
	final RecommendOpenWay activity;
	
	/**
	 * items arrives as a raw List and must hold AppInfo objects; the reference is kept, not
	 * copied.
	 */
	public RecommendOpenWayAdapter(RecommendOpenWay activity, Context context, List items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the id, so ids do not follow an item when the list changes.
		return arg0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		RecommendOpenWayViewHolder viewHolder;
		// 初始化
		if (convertView == null) {
			// New rows are inflated once, and their views are cached in a holder stored in the
			// row's tag.
			convertView = inflater.inflate(R.layout.open_way_item, null);
			viewHolder = new RecommendOpenWayViewHolder(activity);

			viewHolder.icon = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_app_name);
			viewHolder.button = (TextView) convertView.findViewById(R.id.button);
			// The holder is also put on the button's tag. The item listener reads the row's tag
			// and acts only when that tag is set.
			viewHolder.button.setTag(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecommendOpenWayViewHolder) convertView.getTag();
		}
		
		AppInfo item = items.get(pos);
		InputStream inputStream;

		try {
			// The icon is decoded from "icon/" plus appIcon on every bind; on IOException the
			// stream is null and createFromStream returns null.
			inputStream = activity.assets.open("icon/" + item.appIcon);
		} catch (IOException e) {
			inputStream = null;
			e.printStackTrace();
		} 
		Drawable drawable = Drawable.createFromStream(inputStream, null);
		ViewUtils.closeQuietly(inputStream);
		// Only a decoded drawable replaces the image, so a row whose icon failed to load keeps its
		// earlier image.
		if (drawable != null) {
			viewHolder.icon.setImageDrawable(drawable);
		}
		viewHolder.name.setText(item.appName);
		
		// A new listener on each bind ties the tap to the app shown in this row now.
		convertView.setOnClickListener(new RecommendOpenWayItemListener(activity, item));
		
		return convertView;
	}
}
