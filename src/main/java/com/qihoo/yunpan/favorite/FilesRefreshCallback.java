/*
 * When the list operation completes, switches the fragment to mode 0 and subscribes to its data
 * again, ignoring the nodes it receives.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.List;

class FilesRefreshCallback extends com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter<List<FileNode>>
{
    final FavoriteFilesFragment fragment;
    
    FilesRefreshCallback(FavoriteFilesFragment fhtml) 
    {
        this.fragment = fhtml;
    }

    @Override
    public void onCompleted(List<FileNode> nodes)
    {
        fragment.switchMode(0);
        fragment.subscribeData();
    }
}
