package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.d;

final class PullRefreshListener2 implements d
{
    final GroupPhotoActivity activity;
    
    PullRefreshListener2(final GroupPhotoActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Pull-down reloads by category in mode 0 and by current folder otherwise, passing false,
     * unlike the retry button.
     */
    @Override
    public final void a() {
        if (this.activity.viewMode == 0) {
            GroupPhotoActivity.loadFileList(this.activity, this.activity.currentCategory, false);
        }
        else {
            GroupPhotoActivity.loadNodeList(this.activity, this.activity.currentNid, false);
        }
    }
}
