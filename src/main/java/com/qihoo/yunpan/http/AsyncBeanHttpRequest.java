/*
 * Turns the string body from the parent task into a typed bean: the parser from fetchResult builds
 * an instance of beanClass, which is kept in result and handed to onResult, while any failure is
 * reported as handleError(-5).
 */
package com.qihoo.yunpan.http;

import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.util.FileLogger;

public abstract class AsyncBeanHttpRequest<T> extends AsyncStringHttpRequest {
    private static final String TAG = "AsyncBeanHttpRequest";
    protected Class<T> beanClass;
    protected T result;

    public AsyncBeanHttpRequest(Class<T> classT) {
        this.beanClass = classT;
    }

    protected abstract ResultParser fetchResult();

    @Override
    protected final void handleResponse(String string) {
        // A null parse, a parser exception, an OutOfMemoryError, or an exception thrown inside
        // onResult or onSuccess all end as handleError(-5); a GeneralInfo bean gets
        // checkNullValues before delivery.
        try {
            this.result = fetchResult().parse(this.beanClass, string);
            if (this.result != null) {
                if (this.result instanceof GeneralInfo){
                    ((GeneralInfo)this.result).checkNullValues();
                }
                onResult(this.result);
            } else {
                handleError(-5);
            }
        } catch (OutOfMemoryError e) {
            handleError(-5);
            FileLogger.logOutOfMemoryError(e);
        } catch (Exception e2) {
            handleError(-5);
            FileLogger.logThrowable(e2);
        }
    }

    public abstract void onSuccess(T t);

    /** Receives every parsed reply; subclasses that check replies first (AuthedRequest) override it. */
    public void onResult(T t) {
        onSuccess(t);
    }
}
