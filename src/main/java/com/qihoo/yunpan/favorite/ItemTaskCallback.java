/*
 * Callback for one row's transfer task: completion calls notifyDataSetChanged so bindView re-reads
 * local file and status, while failure and node updates are ignored.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;

class ItemTaskCallback implements com.qihoo.yunpan.phone.fragment.delete.OperationListener<FileNode>
{

    final ItemActionClickListener parent;

    ItemTaskCallback(ItemActionClickListener fhtml)
    {
        super();
        this.parent = fhtml;
    }

    @Override
    public void onCompleted(FileNode nodes)
    {
        parent.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed()
    {
    }

    @Override
    public void onNodeUpdated(FileNode fileNode)
    {
    }

}
