/*
 * Keeps a cancel flag for CancelableResult implementations, so subclasses supply only getResult.
 */
package com.qihoo.yunpan.core.manager.thread;

public abstract class BaseCancelableResult<T> implements CancelableResult<T>{
    private boolean cancelled = false; 
    public BaseCancelableResult(){}
    
    @Override
    public void cancel(){
        // Only sets the flag; work already running must poll isCancelled to stop.
        cancelled = true;
    }
    
    @Override
    public abstract T getResult();

    @Override
    public boolean isCancelled(){
        return cancelled; 
    } 
    
    
}
