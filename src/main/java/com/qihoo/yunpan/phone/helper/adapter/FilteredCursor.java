/*
 * Wraps a cursor so that it exposes only the rows whose column 5 holds the integer 1, numbered
 * from 0 with no gaps. The constructor scans every row once and keeps each kept row's underlying
 * index in rowIndexes. For example, column values 1,0,1,1 give rowIndexes 0,2,3 and a count of 3.
 * Every move method goes through moveToPosition, which turns a filtered position back into the
 * underlying row.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.HashMap;

public class FilteredCursor extends CursorWrapper {
  private int[] rowIndexes;
  /**
   * Maps an underlying row index to its filtered position, the reverse of rowIndexes; in the
   * example above it holds 0→0, 2→1, 3→2.
   */
  private HashMap<Integer, Integer> indexMap = new HashMap<Integer, Integer>();
  private int count = 0;

  private int position = 0;

  public FilteredCursor(Cursor cursor) {
    super(cursor);
    count = super.getCount();
    // Sized for the worst case where every row is kept; only the first count entries are filled
    // and read.
    rowIndexes = new int[count];
    for (int i = 0; i < count; ++i) {
      super.moveToPosition(i);
      if (cursor.getInt(5) == 1) {
        indexMap.put(i, position);
        rowIndexes[position++] = i;
      }
    }
    count = position;
    // Starts before the first row, as a fresh cursor does, so a moveToNext loop begins at filtered
    // row 0.
    position = -1;
    super.moveToPosition(-1);
  }

  @Override
  public boolean move(int offset) {
    return this.moveToPosition(position + offset);
  }

  @Override
  public boolean moveToFirst() {
    return this.moveToPosition(0);
  }

  @Override
  public boolean moveToLast() {
    return this.moveToPosition(count - 1);
  }

  @Override
  public boolean moveToNext() {
    return this.moveToPosition(position + 1);
  }

  @Override
  public boolean moveToPrevious() {
    return this.moveToPosition(position - 1);
  }

  @Override
  public boolean moveToPosition(int position) {
    // An out-of-range request returns false and moves neither cursor, so moveToNext at the end
    // stays on the last row.
    if (position >= count || position < 0) {
      return false;
    }

    boolean moved = super.moveToPosition(rowIndexes[position]);
    if (moved) {
      this.position = position;
    }
    return moved;

  }

  /**
   * Takes an underlying row index; an index whose row was filtered out has no entry in the map.
   */
  public int getFilteredPosition(Integer index) {
    if (indexMap == null) {
      return 0;
    } else {
      return indexMap.get(index);
    }
  }

  @Override
  public int getCount() {
    return count;
  }

  @Override
  public int getPosition() {
    return this.position;
  }
}
