package com.qihoo360.accounts.core.http;

import java.util.ArrayList;

/**
 * A plain GET; cks names the reply cookies to keep (null keeps all).
 */
public final class GetRequestImpl extends Request {
    public GetRequestImpl() {
        super(null);
    }

    public GetRequestImpl(ArrayList<String> cks) {
        super(cks);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected byte[] getBody() {
        return null;
    }
}
