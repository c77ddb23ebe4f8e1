package com.qihoo360.accounts.util;

/**
 * Told of package events: 1 added, 2 changed, 3 removed, with the package name.
 */
public interface EventListener {
    void onEvent(int event, String key);
}
