/*
 * Maps an error type to a retry delay in milliseconds. It returns -1 above the policy's getState,
 * 100 below type 2, and otherwise 2000 times 2^(type-2), capped at 60000.
 */
package com.qihoo.yunpan.core.api;

import java.io.IOException;

class WifiRetryPolicy implements ErrorHandler {
    final WifiNetworkPolicy policy;

    WifiRetryPolicy(WifiNetworkPolicy policy) {
        this.policy = policy;
    }

    @Override
    public int handleError(IOException error, int type, String data) {
        if (type > policy.getState()) {
            return -1;
        }

        int timeout;
        if (type < 2) {
            timeout = 100; // retry almost immediately for the first two attempts
        } else {
            // Type 6 gives 32000. Type 7 would give 64000, so 60000 is returned.
            timeout = (int)(Math.pow(2, type - 2) * 2000);
            if (timeout > 60000) { // cap the backoff
                return 60000;
            }
        }
        return timeout;
    }

}
