package com.qihoo.yunpan.feedback;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.archive.ZipCompressor;

import java.io.File;

/**
 * Generates the log package (log.zip in the log folder) from the crash and app logs, the same
 * files the feedback attaches. execute returns 0 when the package was written, -1 otherwise.
 */
class GenerateRequest {
    private static final String LOG_FILE_NAME = "log.zip";

    int execute() {
        File target[] = { AppConfig.crashFile, AppConfig.logcatFile };
        return new ZipCompressor().zipFiles(target, new File(AppConfig.logDir, LOG_FILE_NAME)) ? 0 : -1;
    }
}
