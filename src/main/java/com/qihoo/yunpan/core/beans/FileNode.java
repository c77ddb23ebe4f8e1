package com.qihoo.yunpan.core.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A file or folder of the cloud drive, as BeanParser reads it from the server (intent extra "node").
 * type 1 is a folder. The root folder has nid "0".
 */
public class FileNode implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** The shared root folder; callers compare against it by identity. */
    public static final FileNode ROOT_NODE = new FileNode("0", "/");
    /** The same root under the name older callers use. */
    public static final FileNode RootNode = ROOT_NODE;
    /**
     * The folder that stands for a search's results (nid "-2"): opening it again reruns the
     * search.
     */
    public static final FileNode THIRD_ROOT_NODE = new FileNode("-2", "/");

    public String nid;
    public String qid;
    public String parentId;
    public String pid;
    public String gid;
    public String name;
    /** The full name as the server sent it, e.g. "/photos/a.jpg". */
    public String remark;
    public long type;
    public long countSize;
    public int status;
    public long createTime;
    public long modifyTime;
    public long attribute;
    public String fileHash;
    public long version;
    public String mtime;
    public long scid;
    public int fileCategory;
    public long nv;
    public long fileId;
    public String shareTag;
    public String thumb1;
    public String thumb2;
    public String fullServerPath;
    public long time;
    public long uploadTime;
    public String updateKey;

    public FileNode() {
    }

    private FileNode(String nid, String name) {
        this.nid = nid;
        this.name = name;
        this.remark = name;
        this.type = 1;
    }

    public boolean hasGroupId() {
        return !TextUtils.isEmpty(gid);
    }

    /**
     * A node inside the safe box, whose hidden folder is ".360SysLib" at the drive's root.
     */
    public boolean isSafeBoxNode() {
        return fullServerPath != null && fullServerPath.startsWith("/.360SysLib/");
    }


    @Override
    public String toString() {
        return "[nid=" + nid + ", name=" + name + ", pid=" + parentId + ", type=" + type + ", size=" + countSize + "]";
    }

    /** A photo of an album: how many like it and comment on it, whether the user likes it, whose it is. */
    public int like_count;
    public int comment_count;
    public boolean is_liked;
    public String owner_name;

    /** A copy of the node, field for field. */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
