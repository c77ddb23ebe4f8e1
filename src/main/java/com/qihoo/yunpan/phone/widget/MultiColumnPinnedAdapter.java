package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter of sections, each a header row followed by rows of columns, whose header the
 * list can pin at its top while the section scrolls.
 */
public interface MultiColumnPinnedAdapter extends ListAdapter {
    /** The section that the list position belongs to. */
    int getSectionIndex(int position);

    boolean isSectionHeader(int position);

    int getHeaderViewType(int section);

    View getHeaderView(int section, int position, View convertView, ViewGroup parent);
}
