/*
 * Fails the first call and every eighth call after it with 2006, logging the URL. It shares
 * requestCounter with LogoutFaultInjector, so calls to either one advance the count for both.
 */
package com.quatetia;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.util.Logger;

final class TokenFaultInjector implements FaultInjector {
    @Override
    public void inject(String responseBody, ApiResponse response) {
        if (CursorDumper.requestCounter++ % 8 == 0) {
            Logger.log("test", "Generating error for "
                    + response.url);
            CursorDumper.failWith(2006, "Token invalid");
        }
    }
}
