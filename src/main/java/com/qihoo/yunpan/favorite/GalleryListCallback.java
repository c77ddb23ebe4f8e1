/*
 * Receives completion of a list operation for a GalleryFragment and takes no action on the
 * returned nodes.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.List;

class GalleryListCallback extends com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter<List<FileNode>>
{
    final GalleryFragment fragment;
    
    GalleryListCallback(GalleryFragment htmlfragment)
    {
        super();
        this.fragment = htmlfragment;
    }

    @Override
    public void onCompleted(List<FileNode> nodes)
    {
    }
}
