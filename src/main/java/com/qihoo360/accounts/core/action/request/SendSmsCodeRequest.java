/*
 * Describes a POST to sendSmsCode for an account. The account, a fixed condition value and the
 * device's machine id are signed with the common fields once in the constructor. getParams returns
 * the encrypted form of that list, the URI is the shared base, and no cookie is sent.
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

final public class SendSmsCodeRequest implements PostRequestSource {
    private static final String SERVICE = "ACCOUNT.UserCenterCaptcha";
    public static final String METHOD = "CommonAccount.sendSmsCode";
    private final Context context;
    private final RequestBuilder builder;
    private final ArrayList<NameValuePair> params;

    private final String account;
    private final String condition;

    public SendSmsCodeRequest(Context context,
                             RequestBuilder builder,
                             String account) {
        this.context = context;
        this.builder = builder;
        this.account = account;
        // condition is "2" for every instance; the constructor takes no argument for it.
        this.condition = "2";
        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", this.account));
        params.add(new BasicNameValuePair("condition", this.condition));
        // The machine id is added before signing, so it is covered by sig.
        params.add(new BasicNameValuePair("mid", DeviceInfo.getMachineId(this.context)));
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
        // Null when createBaseUri throws.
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
