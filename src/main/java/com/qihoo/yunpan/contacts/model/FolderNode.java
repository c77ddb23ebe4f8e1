/*
 * Node adding a count and an initially empty list of NodeInfo items.
 */
package com.qihoo.yunpan.contacts.model;

import java.util.ArrayList;
import java.util.List;

public class FolderNode extends BaseNode {

	public int count = 0;

	public List<NodeInfo> nodes = new ArrayList<NodeInfo>();
}
