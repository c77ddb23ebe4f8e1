/*
 * Upload request body holding per-block info, the file hash and the block total as text.
 */
package com.qihoo.yunpan.http.model;

import java.util.ArrayList;

public class RequestUploadEx
{
	public ArrayList<BlockInfo> block_info;
	public String fileHash;
	public String totalblock;

	public RequestUploadEx()
	{
		block_info = new ArrayList<BlockInfo>();
	}
}
