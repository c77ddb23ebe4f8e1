/*
 * Describes a POST to checkMobileSmsReg, carrying a rand code and the device's machine id. The
 * constructor fixes and signs the parameters through RequestBuilder once. getParams encrypts that
 * list for sending, getUri is the shared base endpoint, and no cookie is attached.
 */
package com.qihoo360.accounts.core.action.request;

import android.content.Context;

import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.util.DeviceInfo;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final public class CheckMobileSmsRegRequest implements PostRequestSource {
    private static final String SERVICE = "ACCOUNT.UserCenterCheckSmsReg";
    public static final String METHOD = "CommonAccount.checkMobileSmsReg";
    private final Context context;
    private final RequestBuilder builder;
    private final ArrayList<NameValuePair> params;

    private final String randCode;

    public CheckMobileSmsRegRequest(Context context,
                             RequestBuilder builder,
                             String randCode) {
        this.context = context;
        this.builder = builder;
        this.randCode = randCode;
        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("randCode", this.randCode));
        // The machine id comes from DeviceInfo. Like randCode, it is added before addCommonParams
        // so that it falls inside the signature.
        params.add(new BasicNameValuePair("mid", DeviceInfo.getMachineId(this.context)));
        // Must run after the method-specific fields, since the sig appended here covers only what
        // is already in the list.
        this.builder.addCommonParams(this.context,
                METHOD, this.params);
    }

    @Override
    public URI getUri() {
        URI baseUri = null;
        try {
            baseUri = RequestBuilder.createBaseUri();
        } catch (Exception e) {
            // ignore
        }
        // Null if createBaseUri throws; callers get no exception to inspect.
        return baseUri;
    }

    @Override
    public String getCookie() {
        return null;
    }

    @Override
    public List<NameValuePair> getParams() {
        return this.builder.encodeParams(this.params);
    }
}
