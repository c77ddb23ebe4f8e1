package com.qihoo.yunpan.core.util;

/**
 * The end of a background task: onSuccess with its result, onError with its error, onCancel when
 * it was called off.
 */
public interface TaskCallback {
    Object onSuccess(Object result);

    Object onError(Object error);

    default Object onCancel(Object result) {
        return null;
    }
}
