/*
 * FileEntry list with its own total field; entries starts as an empty list.
 */
package com.qihoo.yunpan.model.folder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public final class FileEntryList extends BaseRecord {
	public int total = 0;
	public List<FileEntry> entries = new ArrayList<FileEntry>();
}
