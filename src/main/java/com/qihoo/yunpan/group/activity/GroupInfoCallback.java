/*
 * Fills the group info screen when group details load. The loaded group becomes the activity's
 * current group, and its file count, path, remark and owner name are written to their text views.
 * A null result changes nothing, and failures go to the activity's onInfoLoaded.
 */
package com.qihoo.yunpan.group.activity;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.Group;
import com.qihoo.yunpan.core.util.ResultCallback;

class GroupInfoCallback implements ResultCallback {

    final GroupInfoActivity owner;

    GroupInfoCallback(GroupInfoActivity activity) {
        owner = activity;
    }

    @Override
    public Object onSuccess(Object arg0) {
        Group group = (Group) arg0;
        if (group != null) {
            // Replaces the activity's group, so later actions such as exiting use the freshly
            // loaded object.
            owner.group = group;
            owner.capacityView.setText("文件数:" + group.fileCount);
            // A null or empty path, remark or ownerName (the creator's name, "uname") shows the placeholder 无. path goes to
            // introduceView, remark to noticeView, and ownerName to creatorView.
            if (TextUtils.isEmpty(group.path)) {
                owner.introduceView.setText("无");
            } else {
                owner.introduceView.setText(group.path);
            }
            if (TextUtils.isEmpty(group.remark)) {
                owner.noticeView.setText("无");
            } else {
                owner.noticeView.setText(group.remark);
            }
            if (TextUtils.isEmpty(group.ownerName)) {
                owner.creatorView.setText("无");
            } else {
                owner.creatorView.setText(group.ownerName);
            }
        }
        return null;
    }

    @Override
    public Object onFailure(Object arg0) {
        owner.onInfoLoaded(arg0);
        return null;
    }
}
