/*
 * Splits an AsyncTaskBase job into compute, run in doInBackground, and onResult, run in
 * onPostExecute. A Throwable from compute is kept in the error field and, in onPostExecute, sent
 * to the dispatcher as action 65994753 instead of calling onResult.
 */
package com.qihoo.yunpan.core.manager.thread;

import com.qihoo.yunpan.core.manager.util.ActionDispatcher;
import com.qihoo.yunpan.core.util.AsyncTaskBase;

public abstract class CallbackAsyncTask<Params, Progress, Result> extends AsyncTaskBase<Params, Progress, Result> {

    protected abstract Result compute(Params... params);
    
    protected abstract void onResult(Result result);
    
    private ActionDispatcher dispatcher = null;

    public void setDispatcher(ActionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
    public CallbackAsyncTask(){}
    
    public CallbackAsyncTask(ActionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
    
    private Throwable error = null;
    
    @Override
    protected Result doInBackground(Params... params) {
        Result result = null;
        try {
            result = compute(params);
        } catch (Throwable e) {
            error = e;
            // A failed compute yields null, and onResult is skipped for it.
            result = null;
        } 
        return result;
    }
    
    @Override
    protected void onPostExecute(Result result){
        if (error == null) {
            onResult(result);
        } else {
            if (dispatcher != null) {
                dispatcher.dispatchAction(65994753, error);
            }
        }
        // Cleared so a later onPostExecute starts clean; the dispatcher is dropped after one use
        // and must be set again before reuse.
        error = null;
        dispatcher = null;
    }
    
    
}
