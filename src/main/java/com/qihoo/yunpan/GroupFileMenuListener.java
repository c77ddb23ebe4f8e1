/*
 * Action-menu listener for the group image browser that shares the file currently shown. It builds
 * a list from fileList at currentIndex, which stays empty when that entry is null. It passes the
 * list and the chosen menu id to a new ShareHelper built on the stored YunActivity. The position
 * argument is not used.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.view.menu.ActionMenuListener;

import java.util.ArrayList;
import java.util.List;

public final class GroupFileMenuListener implements ActionMenuListener {
    final BrowseGroupImageActivity activity;
    private YunActivity yunActivity;

    public GroupFileMenuListener(BrowseGroupImageActivity browseGroupImageActivity, YunActivity yunActivity) {
        this.activity = browseGroupImageActivity;
        this.yunActivity = yunActivity;
    }

    @Override
    public final void onActionSelected(int position, int menuId) {
        ArrayList<GroupFile> checkedFiles = new ArrayList<>();
        GroupFile groupFile = this.activity.fileList.get(this.activity.currentIndex);
        if (groupFile != null) {
            checkedFiles.add(groupFile);
        }
        new ShareHelper(this.yunActivity).shareGroupFiles(checkedFiles, menuId);
    }
}
