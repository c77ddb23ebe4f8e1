/*
 * Lays out grouped data as a flat list in which each section is one header row followed by rows of
 * up to columnCount items. updateSectionList turns each section's item count into a header
 * position in sectionStarts and a total row count, and the position lookups scan those starts. The
 * constructor registers AdapterObserver, so every notify first clears the caches here and the
 * observer then rebuilds the section list. Item rows are ColumnGridLayout containers whose child
 * views are pooled and handed back to getRowView as convertViews.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.database.DataSetObserver;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.widget.ColumnGridLayout;
import com.qihoo.yunpan.phone.widget.MultiColumnPinnedAdapter;

import java.util.ArrayList;

/**
 * Adapter that shows sections, each made of a header row followed by rows
 * holding up to {@link #columnCount} items.
 */
public abstract class SectionedAdapter extends BaseAdapter implements
        MultiColumnPinnedAdapter {

  /** View type of section headers. */
  private static int headerViewType = 0;

  /** View type of item rows. */
  private static int rowViewType = 0;

  /** Adapter positions of the section headers. */
  protected ArrayList<Integer> sectionStarts = new ArrayList<Integer>();

  /** Number of items per row. */
  public int columnCount = 3;
  /**
   * Set from the row container each time a row is bound, and read through getColumnWidth; it is 0
   * until the first row is bound.
   */
  private int itemWidth;
  /** Pinned table row items padding. */
  private int outerPadding = (int) (1 * AppConfig.screenDensity);
  /**
   * Horizontal and vertical gaps passed to every row container on each bind, so setter changes
   * apply from the next bind.
   */
  private int horizontalSpacing = 10;
  private int verticalSpacing = 10;
  /** Rebuilds the section list when the data changes. */
  private final DataSetObserver dataObserver = new AdapterObserver(this);
  /** Pinned table row items recycle views list. */
  private ArrayList<View> recycledViews = new ArrayList<View>();

  /** Cache of position to section index. */
  private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();

  /** Secondary cache, cleared on data changes. */
  private SparseArray<Integer> rowCache = new SparseArray<Integer>();

  /** Total number of rows, headers included; -1 until computed. */
  private int totalCount = -1;

  /**
   * Create new SectionedAdapter.
   */
  public SectionedAdapter() {
    super();
    // Without this registration, notifies would clear totalCount to -1 and nothing would recompute
    // it.
    registerDataSetObserver(dataObserver);
  }

  /**
   * Example with 3 columns and sections of 7 and 3 items: the first takes 1 header and 3 rows, the
   * second starts at 4 and takes 1 header and 1 row, which gives starts 0,4 and a total of 6.
   * columnCount must be non-zero, and an empty section still takes its header row.
   */
  public void updateSectionList() {
    Logger.debug("w.w", "updateSectionList");
    sectionStarts.clear();

    // Each section takes one header row plus its item rows.
    int count = 0;
    int sectionCount = getSectionCount();
    int colCount = this.columnCount;
    for (int i = 0; i < sectionCount; i++) {
      int rowCount = getSectionRowCount(i);
      int sectionRowCount = 0;
      if (rowCount % colCount == 0) {
        sectionRowCount = rowCount / colCount;
      } else {
        sectionRowCount = rowCount / colCount + 1;
      }

      sectionStarts.add(count);
      count += sectionRowCount + 1;
    }
    totalCount = count;
  }

  @Override
  public void notifyDataSetChanged() {
    // The caches must be cleared before the observers run, because the observer's rebuild sets
    // totalCount again and clearing afterwards would leave it at -1.
    invalidateCache();
    super.notifyDataSetChanged();
  }

  @Override
  public void notifyDataSetInvalidated() {
    invalidateCache();
    super.notifyDataSetInvalidated();
  }

  private void invalidateCache() {
    sectionIndexCache.clear();
    rowCache.clear();
    totalCount = -1;
  }

  @Override
  public final int getCount() {
    return totalCount;
  }

  @Override
  public final Object getItem(int position) {
    // Row positions map to the first item of their row: for starts 0,4 and 3 columns, position 2
    // is row 1 of section 0, which gives item index 3.
    if (isSectionHeader(position)) return getHeaderItem(getSectionIndex(position));
    Pair<Integer, Integer> sectionInfo = getSectionInfo(position);
    int sectionIndex = sectionInfo.first - 1;
    return getRowItem(sectionIndex, (position - sectionInfo.second - 1) * columnCount);
  }

  @Override
  public final long getItemId(int position) {
    // Passes the adapter position, not the row within the section, as the row argument.
    return getRowItemId(getSectionIndex(position), position);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View view;
    if (isSectionHeader(position)) {
      view = getHeaderView(getSectionIndex(position), position, convertView, parent);
    } else {
      Pair<Integer, Integer> sectionInfo = getSectionInfo(position);
      int sectionIndex = sectionInfo.first - 1;
      view = bindRowViews(sectionIndex, position - sectionInfo.second - 1, convertView, parent,
              position);
    }
    return view;
  }

  @Override
  public final int getItemViewType(int position) {
    // Header types are offset by the header type count; with the defaults, rows are type 0,
    // headers are type 1, and there are 2 types in all.
    return isSectionHeader(position) ? getHeaderViewTypeCount()
            + getHeaderViewType(getSectionIndex(position))
            : getRowViewType(getSectionIndex(position), position);
  }

  @Override
  public final int getViewTypeCount() {
    return getHeaderViewTypeCount() + getRowViewTypeCount();
  }

  public abstract int getSectionCount();

  public int getRowViewType(int section, int position) {
    return rowViewType;
  }

  public int getHeaderViewTypeCount() {
    return 1;
  }

  @Override
  public int getHeaderViewType(int section) {
    return headerViewType;
  }

  public int getRowViewTypeCount() {
    return 1;
  }

  public abstract int getSectionRowCount(int section);

  @Override
  public final int getSectionIndex(int position) {
    // Counts the section starts at or before the position, minus one; the result is cached until
    // the next notify. With no sections, the result is -1.
    Integer currentPos = this.sectionIndexCache.get(position);
    int section = -1;
    if (currentPos != null) {
      section = currentPos;
    } else {
      for (int pos : sectionStarts) {
        if (position < pos) {
          break;
        }
        section++;
      }
      this.sectionIndexCache.put(position, section);
    }

    return section;
  }

  /**
   * Returns the last header position at or before the given position, or 0 when there is none.
   */
  public final int getSectionStart(int position) {
    int section = 0;
    for (int pos : sectionStarts) {
      if (pos > position) {
        break;
      }
      section = pos;
    }
    return section;
  }

  /**
   * Returns the number of starts at or before the position, together with the last such start;
   * callers subtract 1 to get the section index.
   */
  public Pair<Integer, Integer> getSectionInfo(int position) {
    int section = 0;
    int sectionStart = 0;
    for (int pos : sectionStarts) {
      if (pos > position) {
        break;
      }
      section++;
      sectionStart = pos;
    }
    return new Pair<Integer, Integer>(section, sectionStart);
  }

  @Override
  public final boolean isSectionHeader(int position) {
    // Linear scan of the header positions, with no caching.
    for (int pos : sectionStarts) {
      if (pos == position) {
        return true;
      }
    }
    return false;
  }

  private View bindRowViews(int section, int rowIndex, View convertView, ViewGroup parent,
          int groupPosition) {
    View view;
    if (convertView == null) {
      view = createRowContainer(parent);
    } else {
      view = convertView;
    }

    ColumnGridLayout rowContainer = ((ColumnGridLayout) view);
    rowContainer.setItemPadding(this.outerPadding, 0);
    rowContainer.setSpacing(this.horizontalSpacing, this.verticalSpacing);
    rowContainer.setColumnCount(columnCount);

    // The width is read after the column count and spacing are applied, so it reflects this
    // container's current layout.
    this.itemWidth = rowContainer.getItemWidth();
    // Existing children go to the shared pool before they are removed, so getRowView can reuse
    // them for this row or for any later row.
    recycleChildViews(rowContainer);
    rowContainer.removeAllViews();

    for (int currentColumn = 0; currentColumn < columnCount; currentColumn++) {
      // Item index within the section; with 7 items and 3 columns, row 2 asks for items 6, 7 and
      // 8, and only 6 exists, so the last row is partial.
      int child = currentColumn + columnCount * rowIndex;

      if (child < getSectionRowCount(section)) {
        View rowView = getRowView(section, child, obtainRecycledView(), parent, groupPosition);
        rowContainer.addView(rowView);
      }
    }

    return view;
  }

  private final ViewGroup createRowContainer(ViewGroup parent) {
    ColumnGridLayout rowContainer = new ColumnGridLayout(parent.getContext());
    rowContainer.setColumnCount(columnCount);
    rowContainer.setClickable(true);
    return rowContainer;
  }

  private final void recycleChildViews(ViewGroup rowContainer) {
    for (int i = 0; i < rowContainer.getChildCount(); i++) {
      recycledViews.add(rowContainer.getChildAt(i));
    }
  }

  private final View obtainRecycledView() {
    // Hands out pooled views from the end of the list; when the pool is empty, getRowView gets
    // null and must inflate a view.
    return recycledViews.size() > 0 ? recycledViews.remove(recycledViews.size() - 1) : null;
  }

  // abstract methods
  @Override
  public abstract View getHeaderView(int section, int position, View convertView, ViewGroup parent);

  public abstract View getRowView(int section, int rowIndex, View convertView, ViewGroup parent,
          int groupPosition);

  public abstract Object getHeaderItem(int section);

  public abstract Object getRowItem(int section, int rowIndex);

  public abstract long getRowItemId(int section, int row);

  public int getColumnWidth() {
    return itemWidth;
  }

  public void setOuterPadding(int padding) {
    this.outerPadding = padding;
  }

  public void setHorizontalSpacing(int spacing) {
    this.horizontalSpacing = spacing;
  }

  public void setVerticalSpacing(int spacing) {
    this.verticalSpacing = spacing;
  }

  public void setColumnCount(int count) {
    this.columnCount = count;
    // The notify makes the observer rebuild the section rows with the new column count.
    notifyDataSetChanged();
  }

  public int getColumnCount() {
    return columnCount;
  }

};
