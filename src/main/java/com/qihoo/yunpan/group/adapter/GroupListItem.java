/*
 * One entry of the group list, holding a kind, a title and optional group info, and defaulting to
 * a group-info entry.
 */
package com.qihoo.yunpan.group.adapter;

import com.qihoo.yunpan.group.http.model.GroupInfo;

public class GroupListItem {
    public ItemType type = ItemType.GroupInfo;
    public String title = "";
    public GroupInfo info = null;
}
