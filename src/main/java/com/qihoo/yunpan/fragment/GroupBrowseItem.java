/*
 * Holds one menu tile's icon and title resource ids; 0 marks either as absent.
 */
package com.qihoo.yunpan.fragment;

/**
 * 协同网盘菜单项.
 */
final class GroupBrowseItem {
    int iconRes;
    int titleRes;
    
    final GroupBrowseFrag frag;
    
    GroupBrowseItem(GroupBrowseFrag frag) {
        this.frag = frag;
    }
}
