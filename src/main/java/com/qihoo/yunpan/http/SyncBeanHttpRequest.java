/*
 * Fetches a reply synchronously and parses it into a beanClass instance with the subclass's
 * parser, logging failures rather than throwing them.
 */
package com.qihoo.yunpan.http;

import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.service.LoginInfoLoader;
import com.qihoo.yunpan.util.FileLogger;

public abstract class SyncBeanHttpRequest<T> extends StringHttpRequest {
    private Class<T> beanClass;

    protected abstract ResultParser createParser();

    public SyncBeanHttpRequest(Class<T> classT) {
        this.beanClass = classT;
    }

    public final T fetchBean() {
        String responseString = "";
        // On any fetch failure, out of memory included, the empty string is still parsed, so the
        // parser receives "" and may return null.
        try {
            responseString = super.getString();
        } catch (OutOfMemoryError error) {
            FileLogger.logOutOfMemoryError(error);
        } catch (Exception e) {
            FileLogger.logThrowable(e);
        }
        Object result = createParser().parse(this.beanClass, responseString);
        if (result != null && (result instanceof GeneralInfo)) {
            String errNo = ((GeneralInfo) result).getErrorCode();
            // A GeneralInfo whose error code is set and not "0" logs the raw reply; codes 2006 and
            // 10006 also call LoginInfoLoader.loadLoginInfo before the bean is returned.
            if (!(errNo == null || errNo.equals("0"))) {
                FileLogger.log("data:" + responseString);
                if ("2006".equals(errNo) || "10006".equals(errNo)) {
                    LoginInfoLoader.loadLoginInfo();
                }
            }
            ((GeneralInfo) result).checkNullValues();
        }
        return (T) result;
    }
}
