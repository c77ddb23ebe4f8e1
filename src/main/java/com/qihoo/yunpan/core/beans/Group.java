/*
 * Serializable holder for one group's record: identity, name, owner, storage sizes, timestamps,
 * member counts, the user's role and the server it lives on. Fields are public and set directly by
 * callers; only toString has logic. That string reports just gid, name and file_count, so values
 * in the other fields, including fileCount, never appear in it.
 */
package com.qihoo.yunpan.core.beans;

import com.qihoo.yunpan.core.api.HostInfo;
import com.qihoo.yunpan.core.net.ServerHost;

import java.io.Serializable;

/**
 * All fields start at Java defaults, null or 0, until a caller fills them.
 */
public class Group implements Serializable {
    private static final long serialVersionUID = -595126777305715919L;

    public final static int GROUP_TYPE_NORMAL = 0;
    public final static int GROUP_TYPE_SHARED = 1;

    public final static int LEVEL_ADMIN = 5;
    public final static int LEVEL_OWNER = 10;

    /** 群组所在的服务器主机，可能无效 */
    public ServerHost serverHost;

    /** 群组的全局唯一ID */
    public String gid;

    /** 用户的群ID */
    public String qid;

    /** 群组名称 */
    public String name;

    public String icon;

    public String creator;

    public String description;

    public long quota;

    public long usedSize;

    public long totalSize;

    /** 创建时间 */
    public long createTime;

    /** 过期时间 */
    public long expireTime;

    /** 最后修改时间 */
    public long modifyTime;

    /** 状态 */
    public int status;

    /** 文件(包括文件夹)个数 */
    public long file_count;

    /** 绰号 */
    public String alias;

    /** 成员数量 */
    public int memberCount;

    /** 最大成员数量 */
    public int maxMembers;

    public String ownerName;

    /** 群组所在服务器的地址 */
    public HostInfo extraInfo;

    /** 群组类别 */
    public int type;

    /** 用户在群中的角色 */
    public int role;

    /** 群公告 */
    public String remark;

    public String path;

    public String owner;

    public String coverUrl;

    /** 文件(包括文件夹)个数 */
    public long fileCount;

    /**
     * Builds "[Group: gid=..., name=..., file_count=...]". A null gid or name prints as "null"
     * because StringBuilder.append accepts null.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[Group: ");
        buffer.append("gid=").append(this.gid).append(',');
        buffer.append(" name=").append(this.name).append(',');
        buffer.append(" file_count=").append(this.file_count);
        buffer.append(']');
        return buffer.toString();
    }

}
