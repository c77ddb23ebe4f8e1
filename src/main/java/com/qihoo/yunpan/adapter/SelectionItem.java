package com.qihoo.yunpan.adapter;

public final class SelectionItem {
    public String path;
    public String name;
    final SelectionAdapter adapter;

    /**
     * Private, so instances can only be created inside this class.
     */
    private SelectionItem(SelectionAdapter adapter) {
        this.adapter = adapter;
    }
}
