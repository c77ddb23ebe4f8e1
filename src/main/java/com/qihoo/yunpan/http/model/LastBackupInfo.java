/*
 * Serializable record of the last backup time as a long, zero by default.
 */
package com.qihoo.yunpan.http.model;

import java.io.Serializable;

public class LastBackupInfo implements Serializable {

	private static final long serialVersionUID = -525463258904002125L;

	//上次备份时间
	public long last_backup_time = 0;
	
	public LastBackupInfo() {
		last_backup_time = 0;
	}
	
}
