package com.qihoo.yunpan.album.model;

import java.io.Serializable;

/**
 * A photo album: a folder of its owner's cloud drive (path, ending with "/") that the album's
 * photos are uploaded to, with its count, the thumbnail of its cover and the code others join it
 * with.
 */
public class Album implements Serializable {
    private static final long serialVersionUID = 1L;

    public String albumId;
    public String name;
    public String path;
    public int photoCount;
    public String coverUrl;
    public long createTime;
    public String ownerQid;
    public String code;

    /** The cloud folder the album's photos are uploaded to. */
    public String getsAlbumImageListPath() {
        return path;
    }
}
