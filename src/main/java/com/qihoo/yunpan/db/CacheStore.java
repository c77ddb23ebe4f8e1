package com.qihoo.yunpan.db;

/**
 * Marker of the app's content providers that serve the cache database (UploadFileProvider for
 * the personal cloud, GroupProvider for groups).
 */
public interface CacheStore {
}
