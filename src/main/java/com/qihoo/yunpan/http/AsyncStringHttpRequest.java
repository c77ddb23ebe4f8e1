/*
 * Runs an HTTP request that returns text in an AsyncTask: doInBackground builds the subclass's
 * request through StringRequestRunner and reads its body on the worker thread into a StringResult,
 * and onPostExecute, on the main thread, passes the body to handleResponse or the failure code to
 * handleError.
 */
package com.qihoo.yunpan.http;

import android.os.AsyncTask;

import java.io.IOException;

public abstract class AsyncStringHttpRequest extends AsyncTask {
    public static final int STATUS_FAILURE = 0;
    public static final int STATUS_SUCCESS = 1;

    public abstract HttpRequest createRequest();

    /**
     * Failure codes are 0 (STATUS_FAILURE) for I/O errors, out of memory and other exceptions,
     * while an HttpRequestException supplies its own getStatusCode value; the code stays 1 only
     * when getString returns normally.
     */
    private StringResult fetchResult() {
        StringResult result = new StringResult();
        try {
            result.body = new StringRequestRunner(this).getString();
        } catch (IOException e) {
            result.code = 0;
        } catch (HttpRequestException e2) {
            result.code = e2.getStatusCode();
        } catch (OutOfMemoryError e3) {
            result.code = STATUS_FAILURE;
        } catch (Exception e4) {
            result.code = STATUS_FAILURE;
        }
        return result;
    }

    private void deliverResult(StringResult content) {
        super.onPostExecute(content);
        if (content.code == STATUS_SUCCESS) {
            handleResponse(content.body);
        } else {
            handleError(content.code);
        }
    }

    private void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

    private static void noOp() {}

    public abstract void handleError(int i);

    protected abstract void handleResponse(String str);

    protected Object doInBackground(Object... params) {
        return fetchResult();
    }

    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate((Integer[]) values);
    }

    /**
     * Success is decided only by the code still being 1; the body goes to handleResponse as
     * getString returned it, null included.
     */
    protected void onPostExecute(Object response) {
        StringResult content = (StringResult) response;
        super.onPostExecute(content);
        if (content.code == STATUS_SUCCESS) {
            handleResponse(content.body);
        } else {
            handleError(content.code);
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onCancelled() {
        super.onCancelled();
    }
}
