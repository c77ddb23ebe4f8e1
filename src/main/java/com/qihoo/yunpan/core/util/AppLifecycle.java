package com.qihoo.yunpan.core.util;

/**
 * Something with a life of its own that its owner can pause, cancel, dispose and release
 * (managers, the session, cancel tokens, the network monitor). Each implementer overrides the
 * steps it has; the others do nothing.
 */
public interface AppLifecycle {
    default void pause() {
    }

    default boolean isPaused() {
        return false;
    }

    default void cancel() {
    }

    default boolean isCancelled() {
        return false;
    }

    default void dispose() {
    }

    default boolean isDisposed() {
        return false;
    }

    default void destroy() {
    }

    default boolean isDestroyed() {
        return false;
    }

    default void clearContext() {
    }

    default void release() {
    }
}
