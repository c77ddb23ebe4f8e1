package com.qihoo360.groupshare.fragment;

/** A chooser tab whose items can all be picked or unpicked at once. */
public interface SelectableFragment {
    boolean isAllSelected();

    boolean selectAll();

    boolean deselectAll();

    /** An item was unpicked elsewhere (key, or null for all). */
    default void onDataChanged(String key) {
    }

    default void onItemChanged(String path) {
    }
}
