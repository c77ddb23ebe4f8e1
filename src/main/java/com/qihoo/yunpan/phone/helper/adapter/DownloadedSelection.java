/*
 * Snapshot of a DownloadedAdapter selection as id, path and name lists. getSelection fills them
 * with copies of the adapter's lists.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import java.util.ArrayList;

public class DownloadedSelection {
    public ArrayList<Long> ids;
    public ArrayList<String> paths;
    public ArrayList<String> names;

    final DownloadedAdapter owner;

    public DownloadedSelection(DownloadedAdapter owner) {
        this.owner = owner;
        this.ids = new ArrayList<Long>();
        this.paths = new ArrayList<String>();
        this.names = new ArrayList<String>();
    }
}
