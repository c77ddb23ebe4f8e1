package com.qihoo.yunpan.http.model;

/**
 * Upload record for one block of a file, identified by its index bidx and hash bhash.
 */
public class Block {
	/**
	 * block块上传状态(15 up 完整, 0x23, 0x25。。。)
	 */
	public int status;
	/**
	 * block块序号
	 */
	public int bidx;
	/**
	 * block块Hash
	 */
	public String bhash;
	/**
	 * "4701-8c10ca98ba13fbdf"
	 */
	public String tid;
	/**
	 * 1
	 */
	public int found;
	/**
	 * "16777216"
	 */
	public long bsize;
	/**
	 * block 块状态 1 要上传
	 */
	public int state;
	/**
	 * text: "655367"
	 */
	public long boffset;
	public String qid;
}
