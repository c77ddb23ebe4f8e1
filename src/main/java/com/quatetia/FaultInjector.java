package com.quatetia;

import com.qihoo.yunpan.core.beans.ApiResponse;

/**
 * Hook that gets the raw response body and the parsed response; implementations here alter
 * errno or call CursorDumper.failWith.
 */
public interface FaultInjector {
    public void inject(String responseBody, ApiResponse response);
}
