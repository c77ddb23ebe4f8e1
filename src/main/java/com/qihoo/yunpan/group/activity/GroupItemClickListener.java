/*
 * Opens a group when its list row is clicked. Before switching, it saves the row's top and the
 * group's id and position in GroupListView's static fields, so a later reload can highlight the
 * group and scroll back to it. Rows without a GroupViewHolder tag, or without a group, are
 * ignored.
 */
package com.qihoo.yunpan.group.activity;

import android.util.Pair;
import android.view.View;

import com.qihoo.yunpan.core.beans.Group;
import com.qihoo.yunpan.group.adapter.GroupViewHolder;

class GroupItemClickListener implements View.OnClickListener {

    final GroupListView owner;

    GroupItemClickListener(GroupListView listView) {
        owner = listView;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof GroupViewHolder) {
            GroupViewHolder holder = (GroupViewHolder) v.getTag();
            Group group = holder.group;
            if (group != null) {
                owner.scrollOffset = v.getTop();
                owner.selectedFile = new Pair<String, Integer>(group.gid, holder.position);
                owner.groupActivity.displayMode = 1;
                owner.groupActivity.showGroup(group);
            }
        }
    }
}
