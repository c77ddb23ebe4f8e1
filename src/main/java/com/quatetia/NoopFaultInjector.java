/*
 * Only advances noopCounter on each call; the response passes through unchanged.
 */
package com.quatetia;

import com.qihoo.yunpan.core.beans.ApiResponse;

final class NoopFaultInjector implements FaultInjector {
    @Override
    public void inject(String responseBody, ApiResponse response) {
        if (CursorDumper.noopCounter++ % 10 == 0) {
        }
    }
}
