package com.quatetia;

import com.qihoo.yunpan.core.beans.ApiResponse;

/**
 * The debug tools' view of the cloud requests: ApiClient hands it each response it is filling, and
 * the debug screens read the latest one. With System property yunpan.fault set (token, errno,
 * logout, noop), each reply the app reads first passes the chosen fault injector.
 */
public final class DebugMonitor {
    public static volatile ApiResponse lastResponse;

    private static final FaultInjector TOKEN = new TokenFaultInjector();
    private static final FaultInjector ERRNO = new ErrorCodeFaultInjector();
    private static final FaultInjector LOGOUT = new LogoutFaultInjector();
    private static final FaultInjector NOOP = new NoopFaultInjector();

    private DebugMonitor() {
    }

    public static void watch(ApiResponse response) {
        lastResponse = response;
    }

    /** Called by ApiClient once it has read a reply's errno, before it checks it. */
    public static void inject(String responseBody, ApiResponse response) {
        String name = System.getProperty("yunpan.fault");
        FaultInjector injector = "token".equals(name) ? TOKEN : "errno".equals(name) ? ERRNO
                : "logout".equals(name) ? LOGOUT : "noop".equals(name) ? NOOP : null;
        if (injector != null) {
            injector.inject(responseBody, response);
        }
    }
}
