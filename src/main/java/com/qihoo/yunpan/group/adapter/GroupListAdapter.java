/*
 * Adapts a list of groups into rows showing name, creator, file count and avatar, and marks the
 * row whose gid matches highlightId. Rows are inflated once, with a GroupViewHolder stored as the
 * view tag. Every getView rebinds all fields, so recycled rows never keep the previous group's
 * text, image or background. Taps reach the caller through the listener set on each row's item
 * layout.
 */
package com.qihoo.yunpan.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.Group;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

	private Context context;

	private List<Group> items;

	/**
	 * Must stay non-null, since bindView calls equals on it.
	 */
	private String highlightId = "";

	private View.OnClickListener itemClickListener;

	public GroupListAdapter(Context context, View.OnClickListener itemClickListener) {
		this.context = context;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		// When no items have been set yet, the list is simply empty rather than an error.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setItems(List<Group> items) {
		// The list is kept by reference, so later changes to it appear only after another
		// notifyDataSetChanged.
		this.items = items;
		this.notifyDataSetChanged();
	}

	public List<Group> getItems() {
		return this.items;
	}

	/**
	 * Does not notify the list; the new highlight appears when rows are next bound.
	 */
	public void setHighlightId(String highlightId) {
		this.highlightId = highlightId;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// BaseAdapter's default view type is 0 and is not overridden here, so rows report as
		// disabled and taps go through the row listener instead.
		return getItemViewType(position) != 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = getItem(position);
		if(convertView == null){
			convertView = newItemView(parent);
		}
		bindView(position, convertView, object);
		return convertView;
	}

	public View newItemView(ViewGroup parent){
		GroupViewHolder holder = new GroupViewHolder(this);
		View view = LayoutInflater.from(this.context).inflate(R.layout.group_list_item, parent, false);
		holder.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout) ;
		holder.itemLayout.setOnClickListener(this.itemClickListener) ;
		holder.avatarView = (ImageView) view.findViewById(R.id.groupImg);
		holder.nameView = (TextView) view.findViewById(R.id.groupName);
		holder.creatorView = (TextView) view.findViewById(R.id.creator);
		holder.fileCountView = (TextView) view.findViewById(R.id.fileCount);

		view.setTag(holder);
		return view;
	}

	public void bindView(int position,View convertView, Object data){
		Group group = (Group) data;
		if(convertView.getTag() instanceof GroupViewHolder) {
			GroupViewHolder holder = (GroupViewHolder) convertView.getTag();

			holder.group = group;
			holder.position = position;

			holder.nameView.setText(group.name);
			holder.creatorView.setText(context.getString(R.string.group_who_create, group.ownerName));
			if(group.fileCount > 0){
				holder.fileCountView.setText(context.getString(R.string.group_file_count, group.fileCount));
			}else{
				holder.fileCountView.setText("");
			}

			// Cancelling first stops an earlier load for a recycled row from landing on this row's
			// avatar.
			ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
			ImageLoader.getInstance().displayImage(group.description,holder.avatarView, new GroupImageListener(this));

			// Both branches set the background, so a recycled row loses an earlier highlight.
			if(this.highlightId.equals(group.gid)){
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.file_list_highlight));
			}else{
				holder.itemLayout.setBackgroundResource(R.drawable.list_selector); //idle
			}
		}
	}
}
