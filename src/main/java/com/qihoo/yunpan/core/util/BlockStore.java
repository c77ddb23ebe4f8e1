package com.qihoo.yunpan.core.util;

/**
 * An object that can be shut down: destroy stops it, clearReferences drops what it holds.
 */
public interface BlockStore {
    void destroy();

    boolean isDestroyed();

    void clearReferences();
}
