/*
 * Per-group record used in group_list responses, holding gid, times, sizes, node count, version
 * and level; the constructor sets strings empty and numbers to zero.
 */
package com.qihoo.yunpan.group.http.model;

public class GroupsData {
	public String gid;
	public String ctime;
	public String mtime;
	public long   total_size;
	public long   used_size;
	public long   count_node;
	public long   version;
	public long   level;
	
	public GroupsData() {
		gid = "";
		ctime = "";
		mtime = "";
		total_size = 0;
		used_size = 0;
		count_node = 0;
		version = 0;
		level = 0;
	}
}
