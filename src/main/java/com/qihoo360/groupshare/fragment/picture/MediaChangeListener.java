package com.qihoo360.groupshare.fragment.picture;

/** A picked picture was unpicked elsewhere ("bucketId/imageId"), or all were (null). */
public interface MediaChangeListener {
    void onDataChanged(String key);
}
