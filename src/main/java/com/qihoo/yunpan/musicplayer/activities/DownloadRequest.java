package com.qihoo.yunpan.musicplayer.activities;

import java.io.File;

/**
 * One song to fetch: where it is and where it goes.
 */
class DownloadRequest {

    final String url;
    final File target;

    DownloadRequest(String url, File target) {
        this.url = url;
        this.target = target;
    }
}
