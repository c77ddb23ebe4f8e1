package com.qihoo360.accounts.core.http;

import java.io.UnsupportedEncodingException;

/**
 * AsyncBytesRequest whose body is decoded with the reply's charset. The callers' tasks override
 * onSuccess, onResponse or onRequestSuccess (and onError or onRequestError): each hands on to the
 * next, so any one of them receives the reply.
 */
public abstract class AsyncStringRequest extends AsyncBytesRequest {
    @Override
    protected final void onSuccess(byte[] responseBytes) {
        String text = "";
        try {
            text = new String(responseBytes, getRequest().getCharset());
        } catch (UnsupportedEncodingException e) {
            text = new String(responseBytes);
        }
        onSuccess(text);
    }

    protected void onSuccess(String response) {
        onResponse(response);
    }

    protected void onResponse(String response) {
        onRequestSuccess(response);
    }

    protected void onRequestSuccess(String response) {
    }

    @Override
    public void onError(int action) {
        onRequestError(action);
    }

    public void onRequestError(int action) {
    }
}
