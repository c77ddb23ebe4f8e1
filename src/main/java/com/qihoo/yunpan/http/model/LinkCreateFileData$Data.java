/*
 * Holds a created share link's details: type, counters, validity status, ids, short URL, password,
 * deadline, creation time and names, with a final link to its owning LinkCreateFileData.
 */
package com.qihoo.yunpan.http.model;

import java.io.Serializable;

public class LinkCreateFileData$Data implements Serializable{
	private static final long serialVersionUID = 3028803192375153736L;
	final LinkCreateFileData owner;
	public int type;//链接类型(1:文件;2:相册;3:文件夹;4:图片;5:音频视频)
	public int node_count;//相册和文件夹中资源个数
	public int visit_count;//访问量
	public int download_count;//下载量
	public int save_count;//保存量
	public int status;//是否有效,0:有效;1:无效
	public String sid;//分享ID
	public String qid;//资源id,非相册资源id
	public String shorturl;//短地址后缀
	public String first_nid;//第一个资源的nid            
	public String first_scid;//第一个资源的scid          
	public String nids_md5;//创建时的nid的md5
	public String password;//链接密码
	public String deadline;//有效期
	public String create_time;//链接创建时间
	public String url;//访问链接
	public String basename;//名字(文件/相册/文件夹的命名)
	public String name;//原本名字(原文件名)
	public LinkCreateFileData$Data(LinkCreateFileData owner) {
		this.owner = owner;
		// type and status start at -1, which matches none of the codes listed for them, while
		// counters start at 0 and every string starts empty.
		type = -1;
		node_count = 0;
		visit_count = 0;
		download_count = 0;
		save_count = 0;
		status = -1;
		sid = "";
		qid = "";
		shorturl = "";
		first_nid = "";
		first_scid = "";
		nids_md5 = "";
		password = "";
		deadline = "";
		create_time = "";
		url = "";
		basename = "";
		name = "";
	}
}
