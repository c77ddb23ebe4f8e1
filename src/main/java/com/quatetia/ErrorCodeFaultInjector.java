package com.quatetia;

import com.qihoo.yunpan.core.beans.ApiResponse;

final class ErrorCodeFaultInjector implements FaultInjector {
    @Override
    public void inject(String responseBody, ApiResponse response) {
        // Sets errno 2006 on the first response and every eighth after, using its own counter.
        if (CursorDumper.responseCounter++ % 8 == 0) {
            response.errno = 2006;
        }
    }
}
