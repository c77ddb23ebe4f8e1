/*
 * Empty implementation of every OperationListener callback, so a caller can override only the ones
 * it needs.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import com.qihoo.yunpan.core.beans.FileNode;

public class OperationListenerAdapter<T> implements OperationListener<T> {
    @Override
    public void onCompleted(T target){
        
    }
    
    @Override
    public void onFailed(){
        
    }
    
    @Override
    public void onNodeUpdated(FileNode node){
        
    }
}
