package com.qihoo.yunpan.core.config;

import android.os.Environment;

import java.io.File;

/**
 * Where the phone's own files lie.
 */
public final class StorageConfig {
    /** The root of the phone's shared storage, ending with a separator. */
    public static final String DEFAULT_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    private StorageConfig() {
    }
}
