/*
 * Posted one second after a load finishes; it ends the pull-to-refresh indicator if the list view
 * exists.
 */
package com.qihoo.yunpan.group.activity;

class StopRefreshRunnable implements Runnable {

    final GroupListView owner;

    StopRefreshRunnable(GroupListView listView) {
        owner = listView;
    }

    @Override
    public void run() {
        if (owner.pullToRefreshView != null) {
            owner.pullToRefreshView.onRefreshComplete();
        }
    }
}
