/*
 * Receives integer state changes and the raw response carrying a result.
 */
package com.qihoo360.accounts.core.action.callback;

import com.qihoo360.accounts.core.action.model.RawResponse;

public interface StateListener {
    void setState(int state);

    void setResult(RawResponse result);
}
