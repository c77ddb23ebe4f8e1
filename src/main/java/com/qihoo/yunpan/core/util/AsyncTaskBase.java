package com.qihoo.yunpan.core.util;

import android.os.AsyncTask;

/**
 * An AsyncTask that can run beside others on the shared thread pool instead of the serial queue.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> parallelExecute(Params... params) {
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
