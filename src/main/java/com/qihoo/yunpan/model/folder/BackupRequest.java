package com.qihoo.yunpan.model.folder;

/**
 * One stored contacts backup (a version): its id (vid, also the key that the restore and delete
 * calls ask for), the phone model it came from, its time in seconds and its number of persons.
 * path names the phone when the backup is asked for by device.
 */
@SuppressWarnings("serial")
public final class BackupRequest extends BaseRecord {
	public String vid = "";
	public String model = "";
	public String path = "";
	public String timestamp = "0";
	public int personCount = 0;
}
