package com.qihoo.yunpan.core.util;

/**
 * The result of an asynchronous job: onSuccess with its data, or onFailure with the error.
 * onError is onFailure under its other name; an implementer overrides one of the two.
 */
public interface ResultCallback {
    Object onSuccess(Object result);

    default Object onFailure(Object error) {
        return onError(error);
    }

    default Object onError(Object error) {
        return onFailure(error);
    }
}
