/*
 * Backs a list of favorite text entries with its own CategoryItem list and a selection map keyed
 * by fileId. setItems, addItems and addItemsToFront change the list and then call
 * refreshSelection, which drops selected entries whose fileId is no longer listed. getView paints
 * each row from that map: selected rows get the selected color and a checked box, and other rows
 * get the highlight or a transparent background. Only setEditMode calls notifyDataSetChanged; the
 * selection and list mutators do not, so the caller refreshes the view after them.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.SmoothViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.favorite.FavoriteActivity;
import com.qihoo.yunpan.favorite.FavoriteTextListFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavoriteTextListAdapter extends BaseAdapter {
	public final String tag = "FavoriteTextListAdapter"; 

	private Context context;
	private ArrayList<CategoryItem> items = new ArrayList<CategoryItem>(); 
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;
	private Set<String> highlightedIds; // 突出显示的id列表
	private boolean editMode;

	// 已选择的项目
	private HashMap<Long, CategoryItem> selectedItems = new HashMap<Long, CategoryItem>();

	// 构造函数
	public FavoriteTextListAdapter(Context context, View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(context);
		highlightedIds = new HashSet<String>(); 
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	// ========== 操作相关接口 ========== 

	public void setEditMode(boolean editMode) {
		// Only a real change acts; leaving edit mode empties the selection before the redraw, so
		// no row still shows as checked.
		if (editMode != this.editMode) {
			// 关闭时清除选择
			if (!editMode) {
				selectedItems.clear();
			}
			this.editMode = editMode;
			notifyDataSetChanged();
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	// 获取当前已选择的项目 
	public ArrayList<CategoryItem> getSelectedItems() {
		// A new list holding the same item objects; its order follows HashMap iteration, not row
		// order.
		return new ArrayList<CategoryItem>(selectedItems.values());
	}

	// 获取当前选择项目数
	public int getSelectedCount() {
		return selectedItems==null ? 0 : selectedItems.size();
	}

	// 清除所有的已选择项目
	public void clearSelection() {
		selectedItems.clear(); 
	}

	// 切换指定对象选择状态
	public void toggleSelection(CategoryItem node) {
		// node must not be null: isSelected returns false for null, and the put then reads
		// node.fileId.
		if (this.isSelected(node)) {
			selectedItems.remove(node.fileId);
		} else {
			selectedItems.put(node.fileId, node);
		} 
	}

	// 判断选择状态
	public boolean isSelected(FileNode node) {
		return node!=null && selectedItems.get(node.fileId)!=null;
	}

	// 全部选择
	public void selectAll() {
		// Rows sharing a fileId collapse into one map entry, so with duplicates isAllSelected,
		// which only compares counts, stays false.
		selectedItems.clear();
		for (CategoryItem item : items) {
			selectedItems.put(item.fileId, item);
		}
	}
	
	// 是否全选
	public boolean isAllSelected() {
		return items != null && selectedItems != null && items.size() == selectedItems.size();
	}
	
	// 删除指定列表项
	public void removeItems(List<FileNode> items) {
		if (this.items==null || this.items.isEmpty()) {
			return;
		}

		int i, count;
		// Each node removes at most the first row with the same fileId, e.g. rows [5, 7, 5] minus
		// node 5 leave [7, 5]; the selection map is not touched here.
		for (FileNode node : items) {
			count = this.items.size();
			for (i = 0; i < count; i ++) {
				if (this.items.get(i).fileId == node.fileId) {
					this.items.remove(i);
					count --;
					i --;
					break;
				}
			}
		}
	}

	// ========== 适配器接口 ========== 

	@Override
	public int getCount() {
		return items==null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items==null ? null : items.get(position); 
	}

	@Override
	public long getItemId(int position) {
		// The row id is the fileId, the same key the selection map uses.
		return items==null ? 0 : items.get(position).fileId;
	}

	// 获取当前数据项列表
	public ArrayList<CategoryItem> getItems() {
		// Returns the adapter's own list, not a copy; changes made through it bypass
		// refreshSelection.
		return items;
	}

	// 更新数据项列表
	public void setItems(ArrayList<CategoryItem> newItems) {
		// The list object is kept and refilled; with null or empty input it is left empty and the
		// selection map is not pruned.
		items.clear();
		if (newItems != null && !newItems.isEmpty()) {
			items.addAll(newItems);
			refreshSelection();
		} 
	}

	public void addItems(ArrayList<CategoryItem> newItems) {
		if (newItems != null && !newItems.isEmpty()) {
			items.addAll(newItems);
			refreshSelection();
		}
	}
	
	// 把列表插入到队列头部
	public void addItemsToFront(ArrayList<CategoryItem> newItems) {
		if (newItems!=null && !newItems.isEmpty()) {
			// The caller's list is changed too: newItems [C] with items [A, B] becomes [C, A, B],
			// and items is then refilled from it.
			newItems.addAll(items);
			items.clear();
			items.addAll(newItems);
			refreshSelection();
		}
	}

	// 重新获取选中项
	private void refreshSelection() {
		ArrayList<CategoryItem> newList = new ArrayList<CategoryItem>(items);
		// Example: selected {3, 9} with rows now holding ids 3 and 4 leaves {3}; the kept value is
		// the old selected object, not the new row.
		if (!selectedItems.isEmpty()) {
			HashMap<Long, CategoryItem> newItems = new HashMap<Long, CategoryItem>();
			for (CategoryItem item : newList) {
				newItems.put(item.fileId, item);
			}

			// 选中项中排除不存在的项
			HashMap<Long, CategoryItem> selectedCopy = new HashMap<Long, CategoryItem>(selectedItems);
			selectedItems.clear();
			for(Map.Entry<Long, CategoryItem> entry : selectedCopy.entrySet()) {
				Long key = entry.getKey();
				if (newItems.containsKey(key)) {
					selectedItems.put(key, entry.getValue());
				}
			}
		}
	}

	// 获取列表项视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteTextHolder holder = null;

		if (convertView==null) {
			holder = new FavoriteTextHolder(this); 

			convertView = inflater.inflate(R.layout.favorite_text_list_item, null);
			holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_layout);
			holder.checkBox = (ImageView)convertView.findViewById(R.id.text_checkbox);
			holder.introView = (TextView)convertView.findViewById(R.id.text_intro);
			holder.timeView = (TextView)convertView.findViewById(R.id.text_time);
			
			// The holder is stored as the tag of both the row and the checkbox, so the shared
			// click listener can reach the row's item from the clicked checkbox.
			convertView.setTag(holder);
			holder.checkBox.setTag(holder);
		} else {
			holder = (FavoriteTextHolder)convertView.getTag();
		} 

		CategoryItem item = (CategoryItem)getItem(position); 

		holder.item = item; 
		holder.introView.setText(item.intro);
		// mtime is turned into a Long and read by Date as milliseconds.
		holder.timeView.setText(ViewUtils.dateFormat.format(new Date(Long.valueOf(item.mtime))));
		holder.checkBox.setOnClickListener(clickListener);
		
		if (selectedItems.containsKey(item.fileId)) {
			holder.itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.file_list_selected));
			holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_on);
		} else {
			if (highlightedIds.contains(item.fileId)) {
				holder.itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.file_list_highlight));
			} else {
				holder.itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.transparent));
			} 
			// While any row is selected, unchecked rows show the multi-select empty box instead of
			// the plain one.
			if (getSelectedCount()>0) { 
				holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_off_multi);
			} else {
				holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_off);
			}
		}
		
		return convertView;
	}
	
	private void loadMoreIfLast(int position){
		if(getCount() == position + 1){
			FavoriteActivity ct = (FavoriteActivity)context;
			SmoothViewPager pager = ct.viewPager;
			FragmentPagerAdapter pa = (FragmentPagerAdapter) pager.getAdapter();
			Fragment ekf = pa.getItem(pager.getCurrentItem());
			if(ekf instanceof FavoriteTextListFragment){
				FavoriteTextListFragment ft = (FavoriteTextListFragment) ekf;
				ft.loadFavorites();
			}
		}
	}

	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored rather than passed to the base class, whose observable
		// rejects null.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
