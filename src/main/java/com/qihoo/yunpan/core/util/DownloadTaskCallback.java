package com.qihoo.yunpan.core.util;

/**
 * A task that walks folders (counting what a download or a delete takes): onProgress gets the
 * counts so far, onSuccess the final counts and onError the error.
 */
public interface DownloadTaskCallback extends TaskCallback {
    default Object onProgress(Object progress) {
        return null;
    }
}
