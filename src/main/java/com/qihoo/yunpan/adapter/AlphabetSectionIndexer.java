/*
 * Maps between section indexes and list positions for a sectioned list. The constructor turns
 * per-section item counts into starting offsets, and the two lookup methods read those offsets
 * directly or by binary search.
 */
package com.qihoo.yunpan.adapter;

import android.widget.SectionIndexer;

import java.util.Arrays;

public final class AlphabetSectionIndexer
implements SectionIndexer
{
    private final String[] sections;
    private final int[] sectionOffsets;
    private final int totalCount;

    public AlphabetSectionIndexer(String[] sections, int[] counts)
    {
      if ((sections == null) || (counts == null)) {
        throw new NullPointerException();
      }
      if (sections.length != counts.length) {
        throw new IllegalArgumentException("The sections and counts arrays must have the same length");
      }
      // The caller's array is stored as is and trimmed in place, with null entries becoming empty
      // strings.
      this.sections = sections;
      this.sectionOffsets = new int[counts.length];
      int offset = 0;
      for (int i = 0; i < counts.length; i++)
      {
        if (this.sections[i] == null) {
          this.sections[i] = "";
        } else {
          this.sections[i] = this.sections[i].trim();
        }
        this.sectionOffsets[i] = offset;
        offset += counts[i];
      }
      this.totalCount = offset;
    }

    public final int getPositionForSection(int sectionIndex)
    {
      if ((sectionIndex < 0) || (sectionIndex >= this.sections.length)) {
        return -1;
      }
      return this.sectionOffsets[sectionIndex];
    }

    public final int getSectionForPosition(int position)
    {
      int index;
      if ((position < 0) || ((position != 0) && (position > this.totalCount))) {
        index = -1;
      } else {
        index = Arrays.binarySearch(this.sectionOffsets, position);
        if (index < 0) {
          // A miss gives the section that starts before position. With counts {3,0,2} the offsets
          // are {0,3,3}, so position 4 has insertion point 3 and gives index 2.
          index = -index - 2;
        }
      }
      return index;
    }

    public final Object[] getSections()
    {
      return this.sections;
    }
}
