package com.qihoo.appupdate;

/**
 * Common type of the update callbacks.
 */
public interface BaseCallback {
}
