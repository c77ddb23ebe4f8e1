/*
 * Describes one picked file: its name, path, category code and the details sent with it, held in
 * mutable fields except the name. Equality and the hash follow the path alone, so a set or map of
 * PictureInfo values holds the same file once even if it is picked twice, and a record with a null
 * path matches nothing.
 */
package com.qihoo360.groupshare.core;

import com.qihoo360.groupshare.fragment.MediaItem;

import java.io.File;
import java.io.Serializable;

/**
 * A file picked for sending. type is the category code: 301 app, 302 picture, 303 music, 304
 * video, 306 document, 307 other.
 */
public class PictureInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private String path;
    private int type;
    private long size;
    private String key;
    private long date;
    private String mediaId;
    private String thumbPath;
    /** The label shown for an app (its name) instead of the file name. */
    public String label;
    /**
     * Being transient, the MediaItem is left out when this object is serialized, so a deserialized
     * copy has it null.
     */
    public transient MediaItem mediaItem;

    public PictureInfo(String name, String path, int type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public String getName() {
        // A set label wins, so an app shows its label while getFileName still gives the file name.
        return label != null ? label : name;
    }

    public String getFileName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean exists() {
        // False for a null path, a path that does not exist, or a directory.
        return path != null && new File(path).isFile();
    }

    @Override
    public boolean equals(Object o) {
        // With a null path this returns false even for the same object; hashCode gives 0 in that
        // case.
        return o instanceof PictureInfo && path != null && path.equals(((PictureInfo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
