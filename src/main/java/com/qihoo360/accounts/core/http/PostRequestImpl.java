/*
 * Supplies Request.execute with the POST method, a UTF-8 form body built from the fields given to
 * setPostData, and the matching Content-Type.
 */
package com.qihoo360.accounts.core.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * A form POST; cks names the reply cookies to keep (null keeps all).
 */
public final class PostRequestImpl extends Request {
    private List<NameValuePair> postData;

    public PostRequestImpl() {
        super(null);
    }

    public PostRequestImpl(ArrayList<String> cks) {
        super(cks);
    }

    /**
     * The list is kept by reference, so changes made to it before execute are sent.
     */
    public final void setPostData(List<NameValuePair> postData) {
        this.postData = postData;
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected byte[] getBody() {
        // With no fields, an empty body is still sent, because execute writes any non-null body;
        // fields a=1 and b=2 become a=1&b=2.
        String form = postData == null ? "" : URLEncodedUtils.format(postData, "UTF-8");
        try {
            return form.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // The platform charset is used only if UTF-8 is reported unsupported.
            return form.getBytes();
        }
    }

    @Override
    protected String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }
}
