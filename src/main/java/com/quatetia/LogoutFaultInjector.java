/*
 * Fails every third call with 2008 and logs the URL. The shared requestCounter is read before its
 * increment, and that value plus one divides by 3 at 2, 5 and 8.
 */
package com.quatetia;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.util.Logger;

final class LogoutFaultInjector implements FaultInjector {

    @Override
    public void inject(String responseBody, ApiResponse response) {
        if ((CursorDumper.requestCounter++ + 1) % 3 == 0) {
            Logger.log("test", "Generating 2008 error for "
                    + response.url);
            CursorDumper.failWith(2008, "User logout");
        }
    }
}
