/*
 * Serializable record of one file or folder entry, with IDs, parent and group links, times, size,
 * hash, versions and thumbnails. Two shared constants serve as sentinels: ROOT_NODE, with nodeId
 * "0" and nodeType 1, and EMPTY_NODE, with nodeId "-1" and groupId "0". hasGroupId tests only
 * whether groupId is null or empty, and toString dumps most fields for logging.
 */
package com.qihoo.yunpan.core.beans;

import java.io.Serializable;

import org.apache.http.util.TextUtils;

public class Node implements Serializable {
    private static final long serialVersionUID = 8957132352770774073L;

    /**
     * Both sentinels are single shared instances with public mutable fields, so any assignment to
     * their fields is seen by every holder of the reference.
     */
    public static final Node ROOT_NODE = new Node();
    public static final Node EMPTY_NODE = new Node();

    static {
        ROOT_NODE.nodeId = "0";
        ROOT_NODE.nodeType = 1L;
        ROOT_NODE.name = FileNode.ROOT_NODE.name;

        EMPTY_NODE.nodeId = "-1";
        EMPTY_NODE.groupId = "0";
        // The empty node's name is set to "" rather than left null, so callers reading it get a
        // non-null string.
        EMPTY_NODE.name = "";
    }

    /** 本地ID */
    public long fileId;

    /** 文件和文件夹名称 */
    public String name;

    /** 内部ID */
    public String nodeId;

    /** 条目类型 */
    public long nodeType;

    /** 用户的ID */
    public String qid;

    /** 父节点的ID，缺省为-1 */
    public String parentId = "-1";

    /** 群组和共享文件夹的ID */
    public String groupId;

    /** 节点创建时间 */
    public long createTime;

    /** 节点修改时间 */
    public long modifyTime;

    /** 修改时间的文本表示 */
    public String modifyTimeText;

    /** 文件的属性 */
    public long attributes;

    /** 节点所占的空间大小 */
    public long countSize;

    /** 文件的校验码 */
    public String fileHash;

    /** 版本号 */
    public long version;

    /** 节点版本号 */
    public long nodeVersion;

    /** 文件类别 */
    public int fileCategory;

    /** 文件状态 */
    public int status;

    /** 文件关联的存储拷贝Id */
    public long storageCopyId;

    /** 文件的缩略图地址 */
    public String thumbSmall;

    /** 文件的缩略图地址 */
    public String thumbLarge;

    /** 用于更新的Key */
    public String updateKey;

    /** 附加字段 */
    public String extraOne;

    /** 附加字段2 */
    public String extraTwo;

    /** 是否选中 */
    public boolean checked = false;
    

    /**
     * Apache TextUtils.isEmpty treats null and "" as empty. So a node with groupId null returns
     * false, while EMPTY_NODE returns true because its groupId is "0".
     */
    public boolean hasGroupId() {
        if (TextUtils.isEmpty(this.groupId)) {
            return false;
        }

        return true;
    }

    /**
     * Every field is followed by ", ", so the output ends in ", ]". extraOne, extraTwo and checked
     * are left out.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Node [");
        buffer.append("id=").append(this.fileId).append(", ");
        buffer.append("name=").append(this.name).append(", ");
        buffer.append("nid=").append(this.nodeId).append(", ");
        buffer.append("type=").append(this.nodeType).append(", ");
        buffer.append("qid=").append(this.qid).append(", ");
        buffer.append("pid=").append(this.parentId).append(", ");
        buffer.append("gid=").append(this.groupId).append(", ");
        buffer.append("createTime=").append(this.createTime).append(", ");
        buffer.append("modifyTime=").append(this.modifyTime).append(", ");
        buffer.append("mtime=").append(this.modifyTimeText).append(", ");
        buffer.append("attribute=").append(this.attributes).append(", ");
        buffer.append("countSize=").append(this.countSize).append(", ");
        buffer.append("fileHash=").append(this.fileHash).append(", ");
        buffer.append("ver=").append(this.version).append(", ");
        buffer.append("nv=").append(this.nodeVersion).append(", ");
        buffer.append("fileCateogry=").append(this.fileCategory).append(", ");
        buffer.append("status=").append(this.status).append(", ");
        buffer.append("scid=").append(this.storageCopyId).append(", ");
        buffer.append("thumb1=").append(this.thumbSmall).append(", ");
        buffer.append("thumb2=").append(this.thumbLarge).append(", ");
        buffer.append("update_key=").append(this.updateKey).append(", ");
        buffer.append(']');
        return buffer.toString();
    }


}
