/*
 * Maps an error type to a retry delay in milliseconds. It returns -1 above the policy's getState,
 * 100 below type 2, and otherwise 2000 times 2^(type-2), capped at 300000.
 */
package com.qihoo.yunpan.core.api;

import java.io.IOException;

class ThreeGRetryPolicy implements ErrorHandler {
    final ThreeGNetworkPolicy policy;

    ThreeGRetryPolicy(ThreeGNetworkPolicy policy) {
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
            // Type 5 gives 16000. Type 10 would give 512000, so 300000 is returned.
            timeout = (int)Math.pow(2, type - 2) * 2000 ;
            if (timeout > 300000) { // cap the backoff
                return 300000;
            }
        }
        return timeout;
    }

}
