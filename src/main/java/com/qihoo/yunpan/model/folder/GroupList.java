/*
 * Holds BackupRequest folders, starting empty, plus a total and the inherited pair.
 */
package com.qihoo.yunpan.model.folder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public final class GroupList extends BaseRecord {
	public int total = 0;
	public List<BackupRequest> folders = new ArrayList<BackupRequest>();
}
