package com.qihoo.yunpan.core.beans.media;

import android.provider.MediaStore;

/**
 * A photo or video on the phone, as the local media store lists it: where it lies, its name, size
 * and creation time, and the media store id that marks it once it is known to be in the cloud.
 */
public class CloudFile {
    public String path;
    public String name;
    public long size;
    public long createTime;
    /** The media store id (which marks it once it is known to be in the cloud), its mime type, the
     * name of its folder and the time taken as yyyyMMdd_HHmmss. */
    public int id;
    public String mimeType;
    public String folderName;
    public String createDate;

    /** The media store's uri of the photo, or of the video. */
    public String getImageUri() {
        return (mimeType != null && mimeType.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI) + "/" + id;
    }

    /** The media store's uri of the video, whose thumbnail the image loader shows. */
    public String getVideoThumbUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + id;
    }
}
