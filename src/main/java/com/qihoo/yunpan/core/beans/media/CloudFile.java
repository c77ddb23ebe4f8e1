package com.qihoo.yunpan.core.beans.media;

/**
 * A photo or video on the phone, as the local media store lists it: where it lies, its name, size
 * and creation time, and the media store id that marks it once it is known to be in the cloud.
 */
public class CloudFile {
    public int photoAlbumId;
    public String path;
    public String name;
    public long size;
    public long createTime;
    /** The media store id, its mime type, the name of its folder and the time taken as yyyyMMdd_HHmmss. */
    public int id;
    public String mimeType;
    public String folderName;
    public String createDate;
}
