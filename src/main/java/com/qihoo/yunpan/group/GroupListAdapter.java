/*
 * Feeds the hot group list into a ListView, one row per GroupInfo. Each row reuses a
 * GroupViewHolder stored as its tag and shows the group's name and remark. It hides the add button
 * for groups already in the local group database and loads the logo through GroupActivity's
 * listLoader. For any other activity, add buttons get no listener and logos stay the default
 * image.
 */
package com.qihoo.yunpan.group;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.group.http.model.GroupInfo;

import java.util.ArrayList;

final class GroupListAdapter extends BaseAdapter {

	final YunActivity activity;

	/**
	 * Can become null through the constructor or setGroups; getCount then reports 0.
	 */
	private ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();

	public GroupListAdapter(YunActivity context, ArrayList groups) {
		activity = context;
		this.groups = groups;
	}

	public void setGroups(ArrayList<GroupInfo> groups) {
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups == null ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(
					activity).inflate(R.layout.group_list_item_hot, null);
			holder = new GroupViewHolder(activity);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.icon.setImageResource(R.drawable.img_group_default);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_groupname);
			holder.infoView = (TextView) convertView.findViewById(R.id.tv_info);
			holder.addedView = (TextView) convertView.findViewById(R.id.addText);
			holder.addButton = (Button) convertView.findViewById(R.id.btnAdd);
			// The holder is also the button's tag, so the click listener can reach the row's
			// current GroupInfo.
			holder.addButton.setOnClickListener(activity instanceof GroupActivity ? ((GroupActivity) activity).viewClickListener : null);
			holder.addButton.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// Holder fields are refilled on every call because a reused row may have shown another
		// group.
		GroupInfo group = groups.get(position);
		holder.info = group;

		// GroupImageCallback searches for this tag; for example, logo a.png at position 3 gives
		// a.png3. Resetting the default image first keeps a reused row from showing the previous
		// group's logo.
		holder.icon.setTag(group.logo + position);
		holder.icon.setImageResource(R.drawable.img_group_default);
		if (activity.app.getGroupDao().hasGroup(group.gid)) {
			holder.addButton.setVisibility(View.GONE);
			holder.addedView.setVisibility(View.VISIBLE);
		} else {
			holder.addButton.setVisibility(View.VISIBLE);
			holder.addedView.setVisibility(View.GONE);
		}

		Drawable cachedImage = null;
		AsyncImageLoader listLoader = activity instanceof GroupActivity ? ((GroupActivity) activity).listLoader : null;
		if (group.logo != null && listLoader != null) {
			// A cached drawable is set at once; otherwise the callback sets it later if the row
			// still carries the same tag.
			cachedImage = listLoader.loadDrawableAtPosition(group.logo, position,
					new GroupImageCallback(this, group, position));
			if (cachedImage != null) {
				holder.icon.setImageDrawable(cachedImage);
			}
		}

		holder.nameView.setText(group.name);

		holder.infoView.setText(group.remark);

		return convertView;
	}

}
