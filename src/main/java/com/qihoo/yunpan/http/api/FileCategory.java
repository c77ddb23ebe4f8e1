package com.qihoo.yunpan.http.api;

/**
 * enum for file category
 */
public enum FileCategory {
    /**
     * Declaration order is not the server code; see FileListLoader.categoryToInt.
     */
    other,
    image,
    document,
    music,
    video,
    album
};
