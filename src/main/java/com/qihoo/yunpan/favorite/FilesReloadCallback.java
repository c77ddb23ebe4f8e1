/*
 * On completion of an operation, resets the fragment with switchMode(0) and then calls
 * subscribeData again; the node list passed in is not used.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

class FilesReloadCallback extends OperationListenerAdapter<List<FileNode>>
{

    final FavoriteFilesFragment fragment;

    FilesReloadCallback(FavoriteFilesFragment fhtml)
    {
        super();
        this.fragment = fhtml;
    }

    @Override
    public void onCompleted(List<FileNode> nodes)
    {
        fragment.switchMode(0);
        fragment.subscribeData();
    }

}
