/*
 * Mutable entry holding name, path and nid, each empty rather than null.
 */
package com.qihoo.yunpan.model.folder;

@SuppressWarnings("serial")
public final class FileEntry {
	public String name = "";
	public String path = "";
	public String nid = "";
}
