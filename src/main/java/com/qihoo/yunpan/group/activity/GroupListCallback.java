/*
 * Handles the group list load for GroupListView. Both outcomes clear reloadPending and stop the
 * refresh indicator after a delay. Success shows the list and, if a group was opened earlier,
 * highlights it and scrolls back to it. Failure shows an error toast and returns TRUE.
 */
package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

class GroupListCallback implements ResultCallback {

    final GroupListView owner;

    GroupListCallback(GroupListView listView) {
        owner = listView;
    }

    @Override
    public Object onSuccess(Object arg0) {
        owner.stopRefreshing();
        owner.reloadPending = false;
        ArrayList<Object> ret = new ArrayList<Object>();
        // The payload's first element is the list of group holders. An empty one shows an empty
        // list in place of the loader.
        ArrayList holders = (ArrayList) ((ArrayList) arg0).get(0);
        owner.setDisplayMode(DisplayMode.Grid);
        owner.groupListAdapter.setItems(holders);
        if (owner.selectedFile != null) {
            String key = owner.selectedFile.first;
            owner.groupListAdapter.setHighlightId(key);
            // The saved position is shifted by one, so position 4 selects list row 5, placed
            // scrollOffset pixels from the top.
            owner.listView.setSelectionFromTop(owner.selectedFile.second + 1, owner.scrollOffset);
        }
        return null;
    }

    @Override
    public Object onFailure(Object arg0) {
        owner.reloadPending = false;
        owner.stopRefreshing();
        owner.showErrorMessage(arg0);
        return Boolean.TRUE;
    }
}
