/*
 * Binds FileNode rows for a file list, keeping selection and highlight sets keyed by nid and a map
 * of transfer tasks by nid that supplies download progress. getView draws folders (type 1) with an
 * icon chosen by name and no status, and draws files with an icon or thumbnail, a date or share
 * line, and a status from the DownloadStatusHolder callback. The date and statusBuilder fields are
 * reused across getView calls, so binding must stay on one thread, and statusBuilder is emptied
 * after each file row. Unlike FavoriteTextListAdapter, the selection methods here redraw the list
 * themselves.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.cache.ViewCompat;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.DownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.delete.PhotoStatus;
import com.qihoo.yunpan.phone.holder.FileListViewHolder;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.TextUtils;

public class FileListAdapter extends BaseAdapter { 

	// ========== 变量定义 ========== 

	protected ArrayList<FileNode> items = new ArrayList<FileNode>(0);
	/**
	 * Selection is keyed by nid, while getItemId returns fileId.
	 */
	protected HashMap<String, FileNode> selectedItems = new HashMap<String, FileNode>();
	protected View.OnClickListener clickListener;
	protected View.OnClickListener transferClickListener;
	protected boolean editMode = false;
	/**
	 * An empty string means no row carries the New mark.
	 */
	protected String newItemId = "";
	private final Date date = new Date();
	/**
	 * Gathers one file row's status line; getView appends to it and clears it after the status
	 * switch.
	 */
	private final StringBuilder statusBuilder = new StringBuilder();
	private DownloadStatusHolder callback;
	private String searchKeyword;
	private boolean searchFlag = false;
	private boolean inSearchMode = false;
	/**
	 * Read from the CoreManager singleton when the adapter is built, so that manager must be ready
	 * first.
	 */
	private final CacheNamer searchResolver = CoreManager.getInstance().getNodeManager().getPathHelper();
	protected Set<String> highlightedIds; // 突出显示的id列表

	/**
	 * Keyed by nid; a task's percent becomes the row's progress bar value for the download and
	 * pause statuses.
	 */
	public HashMap<String, DownloadInfo> transferTasks = new HashMap<String, DownloadInfo>();

	// ========== 构造函数 ========== 

	public FileListAdapter(CoreManager appHolder, 
			View.OnClickListener clickListener,
			View.OnClickListener transferClickListener,
			DownloadStatusHolder callback) { 
		this.clickListener = clickListener;
		this.transferClickListener = transferClickListener;
		this.callback = callback;
		highlightedIds = new HashSet<String>(); 
	}

	// ========== 信息接口 ========== 

	public void addTransferTask(DownloadInfo taskInfo) {
		// A newer task with the same nid replaces the old one.
		transferTasks.put(taskInfo.nid, taskInfo);
	}

	public void removeTransferTask(String key) {
		transferTasks.remove(key);
	}

	// 设置高亮项
	public void addHighlight(String itemId) {
		highlightedIds.add(itemId);
	}

	// 清除高亮项
	public void clearHighlights() {
		highlightedIds.clear();
	} 

	/** Marks the item with this nid, the folder just left, when it shows up in the list. */
	public void selectByNid(String nid) {
		// Unlike setFocusNid, earlier marks are kept.
		highlightedIds.add(nid);
	}

	/** Marks only the item with this nid; an empty nid marks none. */
	public void setFocusNid(String nid) {
		highlightedIds.clear();
		if (!TextUtils.isEmpty(nid)) {
			highlightedIds.add(nid);
		}
	}

	public void setSearchKeyword(String keyword) {
		this.searchKeyword = keyword;
		// keyword must not be null. Search mode is on only when the keyword contains the fixed
		// marker text; setSearchFlag also writes inSearchMode, so the later call wins.
		if (this.searchKeyword.contains("搜索“")) {
			inSearchMode = true;
		}else {
			inSearchMode = false;
		}
	}

	// ========== 操作接口 ========== 

	// 设置编辑模式
	public void setEditMode(boolean editMode) {
		// Only a real change redraws; leaving edit mode drops the selection first.
		if (editMode != this.editMode) {
			// 关闭时清除选择
			if (!editMode) {
				selectedItems.clear();
			}
			this.editMode = editMode;
			notifyDataSetChanged();
		}
	}

	// 判断是否是编辑模式
	public boolean isEditMode() {
		return editMode;
	}

	// 等待设置的目标项
	public void setNewItemId(String itemName) {
		this.newItemId = itemName;
	}

	// 获取当前已选择的项目 
	public ArrayList<FileNode> getSelectedItems() {
		// A new list; its order follows the HashMap, not the rows.
		ArrayList<FileNode> items = new ArrayList<FileNode>();
		items.addAll(selectedItems.values());
		return items;
	}

	// 获取当前选择项目
	public int getSelectedCount() {
		return selectedItems.size();
	}  

	// 指定选择项目
	public void selectItem(FileNode node) {
		if (node != null) {
			// Does not redraw; a second node with the same nid replaces the first.
			selectedItems.put(node.nid, node);
		}
	}

	// 全部选择
	public void selectAll() {
		selectedItems.clear();
		for (FileNode node : items) {
			selectedItems.put(node.nid, node);
		}
		this.notifyDataSetChanged();
	}

	// 清除所有已选择的
	public void clearSelection() {
		// Redraws only if something was selected.
		if (!selectedItems.isEmpty()) {
			selectedItems.clear();
			this.notifyDataSetChanged();
		}
	}

	// 切换指定对象选择状态
	public void toggleSelection(FileNode node) {
		if (this.isSelected(node)) {
			selectedItems.remove(node.nid);
		} else {
			selectedItems.put(node.nid, node);
		} 
		this.notifyDataSetChanged();
	}

	// 判断选择状态
	public boolean isSelected(FileNode node) {
		return node!=null && selectedItems.get(node.nid)!=null;
	}  

	public boolean isAllSelected(){
		// Counts only: an empty list with nothing selected counts as all selected, and rows
		// sharing a nid can never all count.
		return items.size() == selectedItems.size();
	}


	// ========== 适配器接口 ========== 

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
		return items.get(position).fileId;
	}

	// 获取当前数据项列表
	public ArrayList<FileNode> getItems() {
		return items;
	}

	// 更新数据项列表
	public void setItems(ArrayList<FileNode> newItems) {
		// Stores the caller's list itself, not a copy, so later changes to that list show up here;
		// a null list makes getCount throw.
		items = newItems;

		// Keeps only selected entries whose nid is still listed, e.g. selected {a, b} with new
		// rows {b, c} leaves {b}; the kept value is the old node object.
		if (!selectedItems.isEmpty()) {
			HashMap<String, FileNode> newSelectedItems = new HashMap<String, FileNode>();
			for (FileNode item : items) {
				newSelectedItems.put(item.nid, item);
			}

			// 排除已不在列表中的选中项
			HashMap<String, FileNode> selectedCopy = new HashMap<String, FileNode>();
			selectedCopy.putAll(selectedItems);
			selectedItems.clear();
			for(Map.Entry<String, FileNode> entry : selectedCopy.entrySet()) {
				String key = String.valueOf(entry.getKey());
				if (newSelectedItems.containsKey(key)) {
					selectedItems.put(key, entry.getValue());
				}
			}
		} 

		this.notifyDataSetChanged(); 
	} 

	public void onItemChanged(int position, String nid) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileListViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// Inflating with the parent and false gives the row the list's layout params without
			// attaching it.
			convertView = inflater.inflate(R.layout.listitem_filelist, parent, false);
			holder = new FileListViewHolder(this);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.statusView = (ImageView) convertView.findViewById(R.id.statusView);
			holder.nameView = (TextView) convertView.findViewById(R.id.txt);
			holder.detailView = (TextView) convertView.findViewById(R.id.detail);
			holder.statusTextView = (TextView) convertView.findViewById(R.id.statusText);
			holder.checkView = (ImageView) convertView.findViewById(R.id.check);
			holder.checkView.setOnClickListener(clickListener);
			// The check and transfer views carry the holder as their tag, so their shared click
			// listeners can find which row was tapped.
			holder.checkView.setTag(holder);
			holder.transferView = (TextView) convertView.findViewById(R.id.transfer);
			holder.transferView.setOnClickListener(transferClickListener);
			holder.transferView.setTag(holder);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);

			//将holder与view绑定在一起
			convertView.setTag(holder);
		} else {
			//取出holder
			holder = (FileListViewHolder) convertView.getTag();
		}

		FileNode node = (FileNode) getItem(position); 

		// 显示文件图标
		int iconId = FileTypeUtils.getIconResId(FileTypeUtils.getExtension(node.name));
		// A recycled row may still have a thumbnail request running for its old node; cancelling
		// it keeps that image from landing on this row.
		ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
		// Folders get an icon by name: five names must match a string resource exactly, the
		// browser and device ones only as a prefix, and any other name gets the plain folder icon.
		if(node.type == 1){
			if(node.name.equals(parent.getContext().getString(R.string.df_img))){
				holder.iconView.setImageResource(R.drawable.f_img);
			}else if(node.name.equals(parent.getContext().getString(R.string.df_book))){
				holder.iconView.setImageResource(R.drawable.f_book);
			}else if(node.name.equals(parent.getContext().getString(R.string.df_instraction))){
				holder.iconView.setImageResource(R.drawable.f_instructions);
			}else if(node.name.equals(parent.getContext().getString(R.string.df_video))){
				holder.iconView.setImageResource(R.drawable.f_video);
			}else if(node.name.equals(parent.getContext().getString(R.string.df_music))){
				holder.iconView.setImageResource(R.drawable.f_music);
			}else if(node.name.startsWith(parent.getContext().getString(R.string.df_browser))){
				holder.iconView.setImageResource(R.drawable.f_browser);
			}else if(node.name.startsWith(parent.getContext().getString(R.string.df_device))){
				holder.iconView.setImageResource(R.drawable.f_mobile);
			}else{
				holder.iconView.setImageResource(R.drawable.ic_type_folder);	
			}
			
			// Folders show only the checkbox; status, transfer, size, status text and progress are
			// hidden.
			ViewUtils.setVisibility(holder.statusView,View.GONE);
			ViewUtils.setVisibility(holder.transferView,View.GONE);
			ViewUtils.setVisibility(holder.checkView,View.VISIBLE);
			ViewUtils.setVisibility(holder.detailView,View.GONE);
			ViewUtils.setVisibility(holder.statusTextView,View.GONE);
			ViewUtils.setVisibility(holder.progressBar,View.GONE);

		} else{
			if(node.fileCategory == 1){
				// Both branches show the same placeholder; a thumbnail load is started only when
				// supportsThumbnail returns false.
				if(!ImageLoadHelper.supportsThumbnail(node, 1)){
					// 显示大分辨率预览图，默认图标作为后台图标背景
					holder.iconView.setImageResource(R.drawable.ft_jpg);
					ImageLoadHelper.displayThumbnail(node, holder.iconView, holder);
				}else{
					holder.iconView.setImageResource(R.drawable.ft_jpg);
				}
			}else{
				holder.iconView.setImageResource(iconId);
			}
			// 显示时间属性
			date.setTime(node.modifyTime * 1000L);
			// modifyTime is taken as seconds, and multiplying by a long literal keeps long
			// arithmetic, e.g. 1500000000 becomes 1500000000000 ms. Without a group id the status
			// line is that date; with one it is the group origin label plus shareTag, or stays
			// empty when shareTag is empty.
			if (!node.hasGroupId()) { 
				statusBuilder.append(ViewUtils.dateFormat.format(date));
			} else {
				if (!TextUtils.isEmpty(node.shareTag)) {
					statusBuilder.append("  ").append(parent.getContext().getString(R.string.group_origin));
					statusBuilder.append(node.shareTag);
				}
			}

			// 显示状态
			int status = -1;
			PhotoStatus photoStatus = null;
			// In search mode the status comes from the path helper's photo status for the node,
			// otherwise from the callback with the current keyword; callback must not be null.
			if(inSearchMode){
				photoStatus = searchResolver.findPhotoStatus(node);
				status = callback.getPhotoStatus(node, photoStatus);
			}else{
				status = callback.getStatus(node, searchKeyword);
			}

			int transferProgress = -1;
			// Statuses 0 and 1 use the download icon and swap the checkbox for the transfer view;
			// 1000, 1010 and 1020 use the pause icon, 10000 the finished icon, 4444 the fail icon,
			// and any other value shows no icon.
			if(status == 0){
				holder.statusView.setBackgroundResource(R.drawable.job_status_down);
				ViewUtils.setVisibility(holder.statusView, holder.statusView.VISIBLE);
				setStatusVisibility(holder.checkView, holder.transferView, false);
				holder.statusTextView.setText(R.string.download_waiting);
				holder.statusTextView.setTextColor(parent.getContext().getResources().getColor(R.color.file_list_status));
			}else if(status == 1){
				holder.statusView.setBackgroundResource(R.drawable.job_status_down);
				ViewUtils.setVisibility(holder.statusView, holder.statusView.VISIBLE);
				setStatusVisibility(holder.checkView, holder.transferView, false);
				if (transferTasks.containsKey(node.nid)) {
					// Math.max lifts a 0 percent task to 1, so the progress bar still shows
					// instead of the status text.
					transferProgress = Math.max(transferTasks.get(node.nid).percent, 1);
				}
			}else if(status == 1010 || status == 1000 || status == 1020){
				holder.statusView.setBackgroundResource(R.drawable.job_status_pause);
				ViewUtils.setVisibility(holder.statusView, holder.statusView.VISIBLE);
				setStatusVisibility(holder.checkView, holder.transferView, true);
				if (transferTasks.containsKey(node.nid)) {
					transferProgress = Math.max(transferTasks.get(node.nid).percent, 1);
				}
			}else if(status == 10000){
				holder.statusView.setBackgroundResource(R.drawable.job_status_finished);
				ViewUtils.setVisibility(holder.statusView, holder.statusView.VISIBLE);
				setStatusVisibility(holder.checkView, holder.transferView, true);
				holder.statusTextView.setText(statusBuilder.toString());
				holder.statusTextView.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_secondary));
			}else if(status == 4444){
				holder.statusView.setBackgroundResource(R.drawable.job_status_fail);
				ViewUtils.setVisibility(holder.statusView, holder.statusView.VISIBLE);
				setStatusVisibility(holder.checkView, holder.transferView, true);
				holder.statusTextView.setText(statusBuilder.toString());
				holder.statusTextView.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_secondary));
			}else{
				ViewUtils.setVisibility(holder.statusView, holder.statusView.GONE);
				setStatusVisibility(holder.checkView, holder.transferView, true);
				holder.statusTextView.setText(statusBuilder.toString());
				holder.statusTextView.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_secondary));
			}
			// Emptied here so the next file row starts from a blank line; folder rows never append
			// to it.
			statusBuilder.delete(0, statusBuilder.length());

			//显示传输进度
			if(transferProgress > 0){
				// This branch runs for any progress above 0: the bar replaces the status text and
				// the detail view shows the download_start text; otherwise the detail view shows
				// the size.
				ViewUtils.setVisibility(holder.statusTextView,View.GONE);
				holder.progressBar.setProgress(transferProgress);
				ViewUtils.setVisibility(holder.progressBar,View.VISIBLE);
				holder.detailView.setText(R.string.download_start);
			}else{
				ViewUtils.setVisibility(holder.statusTextView,View.VISIBLE);
				ViewUtils.setVisibility(holder.progressBar,View.GONE);
				holder.detailView.setText(ViewUtils.formatSize(node.countSize));
			}
			ViewUtils.setVisibility(holder.detailView,View.VISIBLE);
		}

		// 设置文件名
		if (!"".equals(newItemId) && newItemId.equals(node.nid)) {
			// Reached only for a non-empty newItemId equal to this nid, so an empty newItemId
			// marks no row, even one whose nid is empty.
			String highlightColor = "#E61A6B";
			holder.nameView.setText(Html.fromHtml(node.name + "<font color=" + highlightColor + ">~New~</font>"));
		} else {
			holder.nameView.setText(node.name);
		} 

		// 记录位置和id
		holder.position = position;
		// Rewritten on every bind, as position is, since a recycled holder may have shown another
		// row.
		holder.nid = node.nid;

		// 选择状态
		if (selectedItems.get(node.nid) != null) {
			// Selected rows get this color and a checked box; otherwise a highlighted nid gets the
			// highlight color, and the rest get the list selector drawable on ICS or later or a
			// plain color on older systems.
			holder.itemLayout.setBackgroundColor(parent.getContext().getResources()
					.getColor(R.color.file_list_selected));
			holder.checkView.setBackgroundResource(R.drawable.btn_checkbox_on);
		} else {
			// 高亮显示
			if (highlightedIds.contains(node.nid)) {
				holder.itemLayout.setBackgroundColor(parent.getContext().getResources()
						.getColor(R.color.file_list_highlight));
			} else if (ViewCompat.isIcsOrLater()) {
				holder.itemLayout.setBackgroundResource(R.drawable.list_selector);
			} else {
				holder.itemLayout.setBackgroundColor(parent.getContext().getResources()
						.getColor(R.color.file_list_default));
			} 
			holder.checkView.setBackgroundResource(R.drawable.btn_checkbox_off);
		}

		return convertView;
	}

	public void setSearchFlag(boolean bl){
		this.searchFlag = bl;
		// Setting the flag also sets search mode, overriding what setSearchKeyword chose.
		inSearchMode = bl;
	}

	public boolean isSearchFlag(){
		return this.searchFlag;
	}

	public boolean isInSearchMode(){
		return this.inSearchMode;
	}

	private void setStatusVisibility(ImageView view1,TextView view2,boolean bl){
		// true shows the checkbox and hides the transfer view; false does the reverse.
		if(bl){
			ViewUtils.setVisibility(view1,View.VISIBLE);
			ViewUtils.setVisibility(view2,View.GONE);
		}else{
			ViewUtils.setVisibility(view1,View.GONE);
			ViewUtils.setVisibility(view2,View.VISIBLE);
		}
	}
}
