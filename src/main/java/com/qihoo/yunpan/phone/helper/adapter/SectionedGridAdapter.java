package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * A SectionedAdapter whose subclass names the parts of the grid as sections of items: a section's
 * title, its items, and the grid's spacing, padding and columns.
 */
public abstract class SectionedGridAdapter extends SectionedAdapter {
  public abstract Object getSectionTitle(int section);

  public abstract int getSectionItemCount(int section);

  public abstract Object getSectionItem(int section, int index);

  public abstract long getSectionItemId(int section, int index);

  public abstract View getItemView(int section, int index, View convertView, ViewGroup parent, int position);

  @Override
  public int getSectionRowCount(int section) {
    return getSectionItemCount(section);
  }

  @Override
  public Object getHeaderItem(int section) {
    return getSectionTitle(section);
  }

  @Override
  public Object getRowItem(int section, int index) {
    return getSectionItem(section, index);
  }

  @Override
  public long getRowItemId(int section, int row) {
    return getSectionItemId(section, row);
  }

  @Override
  public View getRowView(int section, int index, View convertView, ViewGroup parent, int position) {
    return getItemView(section, index, convertView, parent, position);
  }

  /** Space between the columns. */
  public void setSpacing(int spacing) {
    setHorizontalSpacing(spacing);
  }

  /** Space at the two ends of a row. */
  public void setHorizontalPadding(int padding) {
    setOuterPadding(padding);
  }

  /** Space above and below the items of a row. */
  public void setVerticalPadding(int padding) {
    setVerticalSpacing(padding);
  }

  public void setNumColumns(int count) {
    setColumnCount(count);
  }
}
