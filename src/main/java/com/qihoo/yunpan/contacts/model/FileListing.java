/*
 * Node adding a count and an initially empty list of FileEntry items.
 */
package com.qihoo.yunpan.contacts.model;

import java.util.ArrayList;
import java.util.List;

public class FileListing extends BaseNode {

	public int count = 0;

	public List<FileEntry> entries = new ArrayList<FileEntry>();
}
