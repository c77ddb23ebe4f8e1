package com.qihoo360.groupshare.core;

/** A file this phone sent or received, as the transfer history lists it. */
public class HistoryRecord {
    public long id;
    public String name;
    public String path;
    /** Category code, as in PictureInfo. */
    public int type;
    public long size;
    public long time;
    public boolean received;
    /** The sender's or receiver's nickname. */
    public String peerName;
    /** For an app: its package name, which opens it once installed. */
    public String packageName;
    public String thumbPath;
    public boolean checked;

    public String getThumbPath() {
        return thumbPath;
    }
}
