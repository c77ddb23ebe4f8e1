package com.quatetia;

import com.qihoo.yunpan.core.beans.ApiResponse;

/**
 * The debug tools' view of the cloud requests: ApiClient hands it each response it is filling, and
 * the debug screens read the latest one.
 */
public final class DebugMonitor {
    public static volatile ApiResponse lastResponse;

    private DebugMonitor() {
    }

    public static void watch(ApiResponse response) {
        lastResponse = response;
    }
}
