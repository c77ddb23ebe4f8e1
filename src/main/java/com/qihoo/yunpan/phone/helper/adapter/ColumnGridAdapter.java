/*
 * Shows items as a grid inside a list. Each list row is a ColumnGridLayout holding up to
 * columnCount cells, and subclasses supply the cells through getCellView. Callers must set
 * itemCount and rowCount themselves: getCount reports rowCount, and cells are built only for
 * indexes below itemCount, with neither derived from the other. Padding and spacing setters take
 * effect only when a row is next built.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.widget.ColumnGridLayout;

import java.util.ArrayList;

/**
 * 用many个ColumnGridLayout 来实现 GridView
 */
public abstract class ColumnGridAdapter extends BaseAdapter {
	public int columnCount = 2;

	protected int rowCount;

	private final int itemViewType = 1;

	protected ArrayList<Integer> indexList = new ArrayList<Integer>();

	/**
	 * Defaults to one density-scaled pixel and is passed as the row's left spacing in buildRow.
	 */
	private int paddingLeft = (int) (1.0F * AppConfig.density);

	private int horizontalSpacing = 10;

	private int verticalSpacing = 10;

	private int itemCount = 0;

	public abstract View getCellView(int position, View convertView,
			ViewGroup parent, int index);

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	/**
	 * The column count is set only here, so a recycled row keeps the count it was created with.
	 */
	private final ViewGroup createRow(ViewGroup parent) {
		ColumnGridLayout row = new ColumnGridLayout(parent.getContext());
		row.setColumnCount(columnCount);
		row.setClickable(true);
		return row;

	}

	private View buildRow(int position, View convertView, ViewGroup parent,
			int row) {
		// A recycled row is reused, but all its cells are removed and rebuilt, so cell views
		// themselves are never recycled.
		View view = convertView != null ? convertView : createRow(parent);
		ViewGroup group = (ViewGroup) view;
		ColumnGridLayout colGridLayout = (ColumnGridLayout) group;
		colGridLayout.setSpacing(paddingLeft, 0);
		colGridLayout.setItemPadding(horizontalSpacing, verticalSpacing);
		int idealCellCount = columnCount;
		colGridLayout.removeAllViews();
		for (int col = 0; col < idealCellCount; col++) {
			// Example: with 3 columns, row 2 covers item indexes 6, 7 and 8. Indexes at or past
			// itemCount are skipped, so the last row may be short.
			int index = col + position * columnCount;
			Logger.d("test", "childRowStart = " + position);
			if (index < itemCount) {
				View childView = getCellView(index, null, parent, row);
				colGridLayout.addView(childView);
			}
		}
		return group;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = buildRow(position, convertView, parent, position);
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return itemViewType;
	}

	/**
	 * Each list position is one row, so this returns the row count rather than the item count.
	 */
	@Override
	public int getCount() {
		return rowCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public int getItemCount() {
		return itemCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

}
