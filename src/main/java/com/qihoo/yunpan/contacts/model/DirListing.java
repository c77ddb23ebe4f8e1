/*
 * Node adding a count and an initially empty list of ContactQuery items.
 */
package com.qihoo.yunpan.contacts.model;

import java.util.ArrayList;
import java.util.List;

public class DirListing extends BaseNode {

	public int count = 0;

	public List<ContactQuery> dirs = new ArrayList<ContactQuery>();
}
