/*
 * Describes one file or folder entry inside a group, passed between Android components by
 * serializing the whole object into a Parcel. The full path is kept in name; getPath and getFname
 * split it lazily into a directory part and a base name and cache the two in path and fname.
 * isFolder and isFile compare type against the two class constants. getLocalPath joins
 * selected_down_path, gid and the split name into the local download destination.
 */
package com.qihoo.yunpan.group.http.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.PathUtils;

import java.io.File;
import java.io.Serializable;

public class GroupFile implements Parcelable, Serializable {

    /**
     * 文件
     */
    private final static int FILE_TYPE = 0;

    /**
     * 文件夹
     */
    private final static int FOLDER_TYPE = 1;

    public long attribute;

    public int dir_version;

    public long count_size;

    public int version;

    public long modify_time;

    public long create_time;

    public int status;

    public boolean showProgress = true;

    /**
     * All text fields start empty and numeric fields at zero, so an entry whose type is never set
     * has type 0 and counts as a file.
     */
    public GroupFile() {
    }

    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    /**
     * 类型
     */
    private int type;

    /**
     * 资源图片
     */
    private int icon_id;

    /**
     * No range check is made; any value other than 0 or 1 makes both isFile and isFolder return
     * false.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 判断是否是文件夹。
     * 
     * @return
     */
    public boolean isFolder() {

        // Compares against this class's own constants, so a type set from another source must use
        // the same numbering to be recognised.
        return getType() == getFolderType();
    }

    /**
     * 判断是否是file
     * 
     * @return
     */
    public boolean isFile() {

        return getType() == getFileType();
    }

    public static int getFileType() {
        return FILE_TYPE;
    }

    public int getType() {
        return type;
    }

    public static int getFolderType() {
        return FOLDER_TYPE;
    }

    /**
     * 路径,以"/"分割的字符串
     */
    private String path = "";

    /**
     * 文件名
     */
    private String fname = "";

    public String gcid = "";

    /**
     * 文件的id
     */
    public String nid = "";

    /**
     * 所在的群id
     */
    public String gid = "";

    /**
     * 圈id
     */
    public String qid = "";

    /**
     * 父目录id
     */
    public String pid = "";

    /**
     * 文件全路径
     */
    private String name = "";

    /**
     * 文件hash
     */
    public String file_hash = "";

    /**
     * 修改时间
     */
    public String mtime = "";

    /**
     * 缩略图的id
     */
    public String scid = "";

    /**
     * 0 目录 1 文件 2 mid 3 mid 4 图片 5 word 6 excel 7 pdf 8 ppt 9 txt
     */
    public String file_category = "";

    /**
     * URL
     */
    public String preview = "";

    /**
     * URL
     */
    public String thumb = "";

    /**
     * 上传者
     */
    public String user_name = "";

    /**
     * 下载量
     */
    public String download_count = "";

    /**
     * 转存数量
     */
    public String dump_count = "";

    /**
     * 描述
     */
    public String remark = "";

    /**
     * 下载状态 0 未下载 1 已下载 2 下载中
     */
    public int down_status = 0;

    /**
     * 下载时间
     */
    private String downTime = "";

    /**
     * 下载路径 前缀 ： 选中的下载路径 + AppConfig.getPathSeparator() + File.separator + gid
     */
    public String selected_down_path = "";

    /**
     * Returns 0 because no file descriptors are written; the parcel only holds one serialized
     * object.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The whole object goes through Java serialization in one call, so every field type must
        // stay Serializable or writing fails at runtime.
        dest.writeSerializable(this);

    }

    /**
     * createFromParcel must mirror writeToParcel by reading exactly one serialized object back
     * from the same position.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public GroupFile createFromParcel(Parcel in) {

            GroupFile yunFile = (GroupFile) in.readSerializable();
            return yunFile;
        }

        @Override
        public GroupFile[] newArray(int size) {

            return new GroupFile[size];
        }
    };

    /**
     * 获取本地路径，前缀加上文件路径和文件名
     * 
     * @return
     */
    public String getLocalPath() {

        // Example: selected_down_path "/sdcard/", gid "7" and name "/a/b.txt" give "/sdcard/" +
        // the user's folder (qid) + "/7/a/b.txt", where the group download task writes it
        // (DownloadTaskInfo.getGLocalPath). A null prefix gives "".
        StringBuffer sb = new StringBuffer("");
        if (selected_down_path != null) {
            // Parts are appended with no separator checks; getPath and getFname run splitName
            // first when their cached values are empty.
            sb.append(selected_down_path).append(AppConfig.getPathSeparator())
                    .append(File.separator + gid)
                    .append(getPath()).append(getFname());
        }
        return sb.toString();
    }

    /**
     * 文件名
     * 
     * @return
     */
    public String getFname() {

        // An empty cached name triggers a split; because splitName can leave fname empty (name ""
        // or "/"), such an entry is re-split on every call, and a successful split also overwrites
        // any path given by setPath.
        if (!TextUtils.isEmpty(fname)) {
            return fname;
        } else {
            splitName();
            return fname;
        }
    }

    /**
     * 获得路径
     * 
     * @return
     */
    public String getPath() {

        if (!TextUtils.isEmpty(path)) {
            return path;
        } else {
            splitName();
            return path;
        }
    }

    /**
     * 获取扩展名
     * 
     * @return
     */
    public String getExName() {

        // Uses the base name from getFname rather than the full name, so directory parts of name
        // never reach the extension lookup.
        return PathUtils.getExtension(getFname());
    }

    private void splitName() {

        // An empty or null name clears both cached parts.
        if (TextUtils.isEmpty(name)) {
            path = "";
            fname = "";
            return;
        }

        // A name without a leading slash has no directory part: "a/b.txt" gives path "" and fname
        // "a/b.txt", inner slash included.
        if (!name.startsWith("/")) {
            path = "";
            fname = name;
            return;
        }

        String tempName = name;
        // The trailing slash is dropped first so a folder name such as "/a/b/" yields path "/a/"
        // and fname "b" instead of an empty base name.
        if (tempName.endsWith("/")) {
            tempName = tempName.substring(0, tempName.length() - 1);
        }

        // For "/a/b.txt" lastIndexOf gives 2 and cursor 3, so path is "/a/" with its trailing
        // slash and fname is "b.txt".
        int cursor = tempName.lastIndexOf("/") + 1;
        // Fails only when the remaining text is empty (name "/") or still ends in a slash (name
        // "//"); then path and fname keep their earlier values.
        if (cursor >= 0 && cursor < tempName.length()) {
            path = tempName.substring(0, cursor);
            fname = tempName.substring(cursor, tempName.length());
        }
    }

    /**
     * Sets only the cached directory part; name is left unchanged, so getName and getPath can
     * disagree afterwards.
     */
    public void setPath(String path) {

        this.path = path;
    }

    /**
     * The cached path and fname are not cleared, so after this call getPath and getFname keep
     * returning the old split unless those caches were empty.
     */
    public void setName(String name) {

        this.name = name;
    }

    public String getName() {

        return name;
    }

    public String getDownTime() {

        return downTime;
    }

    public void setDownTime(String downTime) {

        this.downTime = downTime;
    }
}
