package com.quatetia;

import com.qihoo.yunpan.core.beans.ServerResponse;

/**
 * Hook that gets the raw response body and the parsed response; implementations here alter
 * errorCode or call CursorDumper.failWith.
 */
public interface FaultInjector {
    public void inject(String responseBody, ServerResponse response);
}
