/*
 * Pairs a path with a name for an AppShareAdapter; only this class can construct it.
 */
package com.qihoo.yunpan.adapter;

public final class SelectionItem {
    public String path;
    public String name;
    final AppShareAdapter adapter;

    private SelectionItem(AppShareAdapter adapter) {
        this.adapter = adapter;
    }
}
