/*
 * Plain data holder for one group announcement; each text field defaults to an empty string.
 */
package com.qihoo.yunpan.group.http.model;

public class Announcement {
	public String id = "";
	public String gid = "";
	public String cqid = "";
	public String mqid = "";
	public String content = "";
	public String ctime = "";
	public String mtime = "";

}
