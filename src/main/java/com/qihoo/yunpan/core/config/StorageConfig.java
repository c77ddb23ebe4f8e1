package com.qihoo.yunpan.core.config;

import com.qihoo.yunpan.core.constants.DeviceInfo;

/**
 * Where the phone's own files lie.
 */
public final class StorageConfig {
    /** The root of the phone's shared storage, ending with a separator: the one the whole app reads. */
    public static final String DEFAULT_ROOT_PATH = DeviceInfo.storageRoot;

    private StorageConfig() {
    }
}
