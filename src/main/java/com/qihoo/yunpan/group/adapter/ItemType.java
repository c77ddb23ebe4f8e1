/*
 * The kinds of group list entries: title, group, and add-group.
 */
package com.qihoo.yunpan.group.adapter;

public enum ItemType {
	Title, GroupInfo, AddGroup
}
