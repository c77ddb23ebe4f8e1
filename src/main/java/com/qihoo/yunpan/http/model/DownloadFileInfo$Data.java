/*
 * Holds a download response's per-file entries in a list created empty, with a final link to its
 * owner.
 */
package com.qihoo.yunpan.http.model;

import java.util.ArrayList;

public class DownloadFileInfo$Data {
	final DownloadFileInfo owner;
	public ArrayList<DownloadFileInfo$FileInfo> file_info;
	public DownloadFileInfo$Data(DownloadFileInfo owner) {
		this.owner = owner;
		file_info = new ArrayList<DownloadFileInfo$FileInfo>();
	}
}
