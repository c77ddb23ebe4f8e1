/*
 * Callbacks an operation uses to report completion with its target, failure, or a changed node.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import com.qihoo.yunpan.core.beans.FileNode;

public interface OperationListener<T> {

    public void onCompleted(T target);
    
    public void onFailed();
    
    void onNodeUpdated(FileNode node);
}
