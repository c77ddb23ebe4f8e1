/*
 * Downloads a response body as bytes in an AsyncTask: doInBackground builds the subclass's request
 * through ByteRequestRunner and runs it on the worker thread, packing the bytes or a failure code
 * into a ByteResult, and onPostExecute then hands the bytes to onBytes when the code is still
 * STATUS_SUCCESS. Failure codes are 0 for I/O and unexpected errors, or the status an
 * HttpRequestException reports.
 */
package com.qihoo.yunpan.http;

import android.os.AsyncTask;

import java.io.IOException;

public abstract class AsyncByteHttpRequest extends AsyncTask {
    public static final int STATUS_FAILURE = 0;
    public static final int STATUS_SUCCESS = 1;

    public abstract HttpRequest createRequest();

    /**
     * The code starts at STATUS_SUCCESS and only a caught exception replaces it, so a run that
     * returns without throwing counts as success even if data is null.
     */
    private ByteResult fetchResult() {
        ByteResult result = new ByteResult();
        try {
            result.data = new ByteRequestRunner(this).readBytes();
        } catch (IOException e) {
            result.code = 0;
        } catch (HttpRequestException e2) {
            result.code = e2.getStatusCode();
        } catch (Exception e3) {
            result.code = STATUS_FAILURE;
        }
        return result;
    }

    private void deliverResult(ByteResult content) {
        super.onPostExecute(content);
        if (content.code == STATUS_SUCCESS) {
            onBytes(content.data);
        } else {
            int i = content.code;
        }
    }

    private void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

    private static void noOp() {}

    protected abstract void onBytes(byte[] bArr);

    public abstract void onStart();

    protected Object doInBackground(Object... params) {
        return fetchResult();
    }

    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate((Integer[]) values);
    }

    protected void onPostExecute(Object response) {
        ByteResult content = (ByteResult) response;
        super.onPostExecute(content);
        if (content.code == STATUS_SUCCESS) {
            onBytes(content.data);
        } else {
            int i = content.code;
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onCancelled() {
        super.onCancelled();
    }
}
