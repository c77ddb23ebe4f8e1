/*
 * Holds one block's hash, index as text, size, offset and a server time string.
 */
package com.qihoo.yunpan.http.model;

public class BlockInfo {
	public String bhash;
	/**
	 * 1
	 */
	public String bidx;
	public long bsize;
	/**
	 * 655366
	 */
	public long boffset;
	/**
	 * "2012-07-10 09:43:50", 上传文件[first]的服务器端时间, RFC 822格式
	 */
	public String dt;
}
