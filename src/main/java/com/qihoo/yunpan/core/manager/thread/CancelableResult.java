/*
 * Contract for a result holder that can be flagged as cancelled.
 */
package com.qihoo.yunpan.core.manager.thread;

public interface CancelableResult<T> {
    void cancel();
    T getResult();
    boolean isCancelled();
}
