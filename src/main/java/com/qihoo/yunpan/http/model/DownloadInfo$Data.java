/*
 * Download details as strings (version, times, size, block count) plus a BlockInfo list created
 * empty and linked to its owner.
 */
package com.qihoo.yunpan.http.model;

import java.util.ArrayList;

public class DownloadInfo$Data {
	
	final DownloadInfo owner;
	public String ver;
	public String fctime;
	public String fmtime;
	public String fsize;
	public String btotal;
	public ArrayList<BlockInfo> block_info;
	public DownloadInfo$Data(DownloadInfo owner) {
		this.owner = owner;
		block_info = new ArrayList<BlockInfo>();
	}
}
