/*
 * Runs signed requests that carry an HTTP entity, and reacts when a result reports certain error
 * codes. For a GeneralInfo result with a code other than "0", codes 2006 and 10006 start a
 * user-config flush on a new thread and a fresh login through EntityLoginRequest. Code 2008 calls
 * logoutAndRelogin on the application object. In each case the bean still goes to onSuccess
 * afterwards, and HTTP status errors pass straight to onErrorCode.
 */
package com.qihoo.yunpan.http.api;

import android.app.Activity;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.model.LoginInfo;
import com.qihoo.yunpan.http.request.TemporaryUserHelper;
import com.qihoo.yunpan.http.request.UriBuilder;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 所有需要签名的接口都继承此类，以方便在需要权限的页面自动获取登录权限
 */
public abstract class AuthedEntityRequest<T> extends SignedRequest<T> {

    /**
     * Application object taken from the activity; it stays null without an activity, and then the
     * 2008 branch and the token save in EntityLoginRequest both do nothing.
     */
    YunpanApp app = null;
    private Map<String, String> params3;
    private Activity activity;

    private AuthedEntityRequest(Class<T> beanClass, String url, Activity activity) {
        super(beanClass, url);
        this.activity = activity;
        initApp();
    }

    public AuthedEntityRequest(Class<T> beanClass, String url,
            Map<String, String> params, Activity activity) {
        super(beanClass, url, params);
        this.activity = activity;
        this.params3 = params; 
        initApp();
    }
    
    public AuthedEntityRequest(Class<T> beanClass, String url,
            Map<String, String> params, UriBuilder builder, Activity activity) {
        super(beanClass, url, params, builder);
        this.activity = activity;
        this.params3 = params;  
        initApp();
    }

    private Map<String, String> noop() {
        return this.params3;
    }

    private void initApp() {
        if (app == null) {
            if (activity != null) {
                app = (YunpanApp) activity.getApplication();
            }
        }
    }
    
    /**
     * The flush runs on its own thread and is not ordered against the login below. With account
     * setup pending, a temporary-user login is sent through TemporaryUserHelper with no
     * credentials; otherwise the stored q and t credentials are sent, and the null builder makes
     * ApiRequest fall back to its default.
     */
    private void relogin() {

        new Thread(new EntityClearUserCacheTask(this)).start();

        String loginMethod = "User.login";
        Map<String, String> loginParams = new HashMap<String, String>();
        UriBuilder loginBuilder = null;
        if (AppConfig.isPendingAccountSetup()) {
            loginMethod = "User.temporaryUserLogin";
            loginBuilder = new TemporaryUserHelper();
        } else {
            loginParams.put("q", AppConfig.getQCredential());
            loginParams.put("t", AppConfig.getTCredential());
        }
        new EntityLoginRequest(this, LoginInfo.class, loginMethod, loginParams,
                loginBuilder, activity).execute();
    }

    public abstract void onErrorCode(int statusCode);

    @Override
    public final void handleError(int statusCode) {
        onErrorCode(statusCode);
    }

    public abstract void onSuccess(T bean);

    @Override
    public final void onResult(T bean) {

        // A null bean is passed on to onSuccess as is, so subclasses must accept null.
        if (null == bean) {
            onSuccess(bean);
        } else if (bean instanceof GeneralInfo) {
            GeneralInfo generalInfo = (GeneralInfo) bean;
            String errorCode = generalInfo.getErrorCode();
            if (!errorCode.equals("0")) {
                if ("2006".equals(errorCode) || "10006".equals(errorCode)) {
                    // 重新登录
                    relogin();
                } else if ("2008".equals(errorCode)) {
                    if (null != app) {
                        app.logoutAndRelogin();
                    }
                }
            }
            onSuccess(bean);
        }
    }

    /**
     * Sets the request body and returns this instance so the call can be chained.
     */
    public final AuthedEntityRequest withEntity(HttpEntity entity) {
        super.setEntity(entity);
        return this;
    }

}
