/*
 * On pull-to-refresh, clears the remembered highlight and selection, sets reloadPending and
 * reloads the groups; GroupListCallback clears the flag afterwards.
 */
package com.qihoo.yunpan.group.activity;

class GroupRefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener {

    final GroupListView owner;

    GroupRefreshListener(GroupListView listView) {
        owner = listView;
    }

    @Override
    public void onRefresh() {
        owner.groupListAdapter.setHighlightId("");
        owner.selectedFile = null;
        owner.reloadPending = true;
        owner.manager.getGroupService().loadGroups(owner.loadCallback, owner.reloadPending);
    }
}
