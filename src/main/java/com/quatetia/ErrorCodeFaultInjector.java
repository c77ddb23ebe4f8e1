package com.quatetia;

import com.qihoo.yunpan.core.beans.ServerResponse;

final class ErrorCodeFaultInjector implements FaultInjector {
    @Override
    public void inject(String responseBody, ServerResponse response) {
        // Sets errorCode 2006 on the first response and every eighth after, using its own counter.
        if (CursorDumper.responseCounter++ % 8 == 0) {
            response.errorCode = 2006;
        }
    }
}
