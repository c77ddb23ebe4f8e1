/*
 * Describes an account-registration POST whose fields are chosen after construction.
 * setAccountType1 fills type 1 with an optional userName, and setAccountType2 fills type 2 with an
 * optional SMS code. Unlike the other requests, the parameter list is rebuilt and re-signed on
 * each getParams call. A setter must therefore run before getParams, and a later setter call
 * changes what the next call sends.
 */
package com.qihoo360.accounts.core.action.request;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.util.DeviceInfo;
import com.qihoo360.accounts.util.HashUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final public class RegisterRequest implements PostRequestSource {
    private static final String SERVICE = "ACCOUNT.UserCenterRegister";
    public static final String METHOD = "CommonAccount.register";
    private final Context context;
    private final RequestBuilder builder;
    private ArrayList<NameValuePair> params;

    private String account;
    private String password;
    private String type;
    private String smsCode;
    private String userName;
    private final AuthPair authPair;

    public RegisterRequest(Context context,
                          RequestBuilder builder,
                          AuthPair authPair
    ) {
        this.context = context;
        this.builder = builder;
        this.authPair = authPair;
    }

    /**
     * Starts from a fresh list each time, so repeated getParams calls don't stack duplicate common
     * fields or a second sig.
     */
    private void buildParams() {
        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", this.account));
        params.add(new BasicNameValuePair("type", this.type));
        // The password is hashed here and sent with pwdmethod "1".
        params.add(new BasicNameValuePair("password", HashUtil.hash(this.password)));
        params.add(new BasicNameValuePair("pwdmethod", "1"));
        params.add(new BasicNameValuePair("is_keep_alive", "1"));
        // userName is sent only when non-empty, so a null userName from type 1 simply omits it.
        if (!TextUtils.isEmpty(userName)) {
            params.add(new BasicNameValuePair("userName", userName));
        }
        // smscode is omitted when null or empty.
        if (!TextUtils.isEmpty(smsCode)) {
            params.add(new BasicNameValuePair("smscode", smsCode));
        }
        params.add(new BasicNameValuePair("mid", DeviceInfo.getMachineId(this.context)));
        // A null AuthPair omits sc and uc. A non-null one always carries both.
        if (this.authPair != null) {
            params.add(new BasicNameValuePair("sc", this.authPair.serverCode));
            params.add(new BasicNameValuePair("uc", this.authPair.userCode));
        }
        // Signing comes last, so every field above is covered.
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
        return baseUri;
    }

    public void setAccountType1(String account, String password, String userName) {
        this.account = account;
        this.type = "1";
        this.password = password;
        this.userName = userName;
    }

    /**
     * Clears userName so that a value left by an earlier type-1 call is not sent with type 2.
     */
    public void setAccountType2(String account, String password, String smsCode) {
        this.account = account;
        this.type = "2";
        this.password = password;
        this.userName = null;
        this.smsCode = smsCode;
    }

    private void setAccountType4(String account, String password) {
        this.account = account;
        this.type = "4";
        this.password = password;
    }

    @Override
    public String getCookie() {
        return null;
    }

    @Override
    public List<NameValuePair> getParams() {
        // Rebuilding here picks up whichever setter ran most recently.
        buildParams();
        return this.builder.encodeParams(this.params);
    }
}
