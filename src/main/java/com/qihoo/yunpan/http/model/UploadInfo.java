/*
 * Upload reply whose Data lists Block entries, a block total and a tid.
 */
package com.qihoo.yunpan.http.model;

import java.util.List;

public class UploadInfo extends GeneralInfo
{
	public Data data;
	
	public class Data
	{
		public List<Block> block_info;
		public int 				btotal;
		public String 	tid;
	}
}
