package com.qihoo.yunpan.group.http.model;

import java.util.ArrayList;

public class GroupInfo {
	/**
	 * The user_role value that marks an administrator. isAdmin compares against it.
	 */
	public final static int ADMINID = 10;
	
	public String cid = "";
	
	/**
	 * 群id
	 */
	public String gid = "";
	
	/**
	 * 创建者id
	 */
	public String cqid = "";
	
	/**
	 * 群名称
	 */
	public String name = "";
	
	/**
	 * 群标识
	 */
	public String logo = "";
	
	/**
	 * 群创建时间
	 */
	public String ctime = "";
	
	/**
	 * 群修改时间
	 */
	public String mtime = "";
	
	/**
	 * 群介绍
	 */
	public String remark = "";
	
	/**
	 * 群编号
	 */
	public String code = "";
	
	/**
	 * 群是否解散  -1，未解散，1，已解散
	 */
	public int status;
	
	/**
	 * 用户对群是否具有管理权限,10具有管理权限
	 */
	public int user_role;
	
	/**
	 * 群的分类id
	 */
	public int classid;
	
	/**
	 * 群成员的数量
	 */
	public int user_count;
	
	/**
	 * 群成员转让时间
	 */
	public String attorn_time = "";
	
	/**
	 * 用户加入时间戳
	 */
	public long add_group_time;

	/**
	 * 空间容量
	 */
	public FSAttribute fs_attribute;
	
	 /**
     * 文件数
     */
    public long file_count = 0;
	
	/**
	 * 公告列表
	 */
	public ArrayList<Announcement> announcement;

    /**
     * 用户是否是管理员
     *
     * @return true 是，false 否
     */
    public boolean isAdmin() {
        // Only an exact match counts, so any other user_role is treated as non-admin, including
        // the default 0.
        if (user_role == ADMINID) {
            return true;
        }
        return false;
    }
}
