package com.qihoo.yunpan.core.beans;

import java.io.Serializable;

/**
 * A photo album of the cloud drive: a folder holding pictures (File.getAlbumList), with its cover
 * and photo count. The server's fields are kept as text, as BeanParser reads them.
 */
public class AlbumBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String nid;
    public String qid;
    public String pid;
    public String name;
    public int category;
    public String type;
    public String countSize;
    public String status;
    public String createTime;
    public String modifyTime;
    public String attribute;
    public String fileHash;
    public String version;
    public String favorite;
    public String mtime;
    public String scid;
    public String fileCategory;
    public String thumb;
    public long picCount;

    public String albumId;
    public String albumName;
    public String coverPath;
    public String coverUrl;
    public String coverId;
    public int photoCount;
}
