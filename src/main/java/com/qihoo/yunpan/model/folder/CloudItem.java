/*
 * Mutable item whose strings default to empty while subFolder stays null.
 */
package com.qihoo.yunpan.model.folder;

@SuppressWarnings("serial")
public final class CloudItem {
	public String title = "";
	public String path ="";
	public String summary = "";
	public BackupRequest subFolder = null;
}
