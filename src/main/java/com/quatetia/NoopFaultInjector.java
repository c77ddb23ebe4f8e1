package com.quatetia;

import com.qihoo.yunpan.core.beans.ServerResponse;

final class NoopFaultInjector implements FaultInjector {
    @Override
    public void inject(String responseBody, ServerResponse response) {
        // Only advances noopCounter; the response is left unchanged.
        if (CursorDumper.noopCounter++ % 10 == 0) {
        }
    }
}
