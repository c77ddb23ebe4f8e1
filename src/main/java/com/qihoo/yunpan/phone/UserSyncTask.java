/*
 * Background task that turns a User into a live session: doInBackground runs loginWithUser, and
 * onPostExecute hands the LoginResult to the callback. The result always carries the input user.
 * errorCode stays 0 on success and is filled from the exception when setup fails.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.AsyncTaskBase;

final class UserSyncTask extends AsyncTaskBase {
    final boolean retryOnFailure;
    final ResultCallback callback;
    
    UserSyncTask(boolean flag, ResultCallback resultCallback) {
        super();
        retryOnFailure = flag;
        callback = resultCallback;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        // Only the first parameter is used.
        return loginWithUser((User) aobj[0]);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onResult((LoginResult) obj);
    }

    //核心调用,用户会话初始化!
    protected LoginResult loginWithUser(User... user) {
        LoginResult result = new LoginResult();
        result.user = user[0];
        try {
            UserApi.initSession(result.user);
        } catch (Exception e) {
            e.printStackTrace();
            // The first error code is recorded before any retry, so it remains if no retry
            // happens.
            setErrorCode(result, e);
            if (retryOnFailure) {
                String s = e.toString();
                // Retries only when retryOnFailure is set and the exception text contains "2014":
                // the config is loaded, the user activated and initSession called again.
                if (s != null && s.indexOf("2014") != -1) {
                    try {
                        UserApi.loadConfig(result.user);
                        UserApi.activate(result.user);
                        UserApi.initSession(result.user);
                        // 重试成功, 清除之前的错误码
                        result.errorCode = 0;
                    } catch (Exception exception1) {
                        exception1.printStackTrace();
                        // A failed retry replaces the first error code with the one from the
                        // retry's exception.
                        setErrorCode(result, exception1);
                    }
                }
            }
        }

        return result;
    }

    private void setErrorCode(LoginResult logonresult, Exception exception) {
        // Example: an ApiException with errorInfo.errno 5 gives errorCode 5; one without errorInfo
        // gives 2009; any other exception leaves errorCode unchanged.
        if (exception instanceof ApiException) {
            ApiException apiexception = (ApiException) exception;
            if (apiexception.errorInfo != null) {
                logonresult.errorCode = apiexception.errorInfo.errno;
            } else {
                logonresult.errorCode = 2009;
            }
        }
    }

    /**
     * callback must be non-null; it gets one call per execution.
     */
    protected void onResult(LoginResult loginresult) {
        callback.onResult(loginresult);
    }

}//end class UserSyncTask
