package com.qihoo360.accounts;

/**
 * The listener of a RequestHelper.
 */
public interface AccountsCallback extends AccountCallback {
}
