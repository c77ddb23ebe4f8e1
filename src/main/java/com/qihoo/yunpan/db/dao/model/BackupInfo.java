/*
 * Holds an operation type defaulting to common upload, a count defaulting to -1 and an empty time
 * string.
 */
package com.qihoo.yunpan.db.dao.model;

import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;

public class BackupInfo {

	public HistoryOperateType operateType=HistoryOperateType.TYPE_COMMONUPLOAD;
	public int backupNum=-1;
	public String maxBackupTime="";
}
