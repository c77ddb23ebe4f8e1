package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;

/**
 * Told of every error a server call of the session gave.
 */
public interface GlobalErrorListener {
    void onGlobalError(ApiException e);
}
