/*
 * Pull-down refresh handler that reloads the list of the current view mode. Mode 0 reloads the
 * category's file list and any other mode reloads the current folder's node list, both passing
 * false as the last flag.
 */
package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.OnPullDownRefreshListener;

final class GroupPhotoRefreshListener implements OnPullDownRefreshListener
{
    final GroupPhotoActivity activity;
    
    GroupPhotoRefreshListener(final GroupPhotoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPullDownToRefresh() {
        if (this.activity.viewMode == 0) {
            GroupPhotoActivity.loadFileList(this.activity, this.activity.currentCategory, false);
        }
        else {
            GroupPhotoActivity.loadNodeList(this.activity, this.activity.currentNid, false);
        }
    }
}
