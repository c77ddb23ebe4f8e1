/*
 * Callback hooks for the start, messages and end of an operation.
 */
package com.qihoo.yunpan.http.api;

public interface RequestCallback {
    public void onStart();
    
    public void onMessage(String message);

    public void onEnd();
}
