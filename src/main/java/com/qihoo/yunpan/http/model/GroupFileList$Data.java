/*
 * Holds a group list's node_list, which starts null, and its owner.
 */
package com.qihoo.yunpan.http.model;

import java.util.ArrayList;

public class GroupFileList$Data {
	final GroupFileList owner;
	public ArrayList<Node> node_list;
	
	public GroupFileList$Data(GroupFileList owner) {
		this.owner = owner;
	}
}
