/*
 * Opens the tapped cloud folder in the folder picker by extending the shown path and loading that
 * folder's node list.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.io.File;

final class FolderItemClickListener implements AdapterView.OnItemClickListener
{
    final SelectCloudDirActivity activity;
    
    FolderItemClickListener(final SelectCloudDirActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        final YunFile yunFile = this.activity.yunFiles.get(n);
        // The folder name plus a separator is appended to the path, so "/" and "Photos" give
        // "/Photos/". currentNid is set after updateBackButton runs but before the list is loaded
        // and the path redrawn.
        this.activity.currentDir = new StringBuilder(String.valueOf(this.activity.currentDir)).append(yunFile.getFname()).append(File.separator).toString();
        this.activity.updateBackButton();
        final SelectCloudDirActivity activity = this.activity;
        activity.currentNid = yunFile.nid;
        this.activity.loadNodeList(this.activity.currentNid);
        this.activity.refreshPath();
    }
}
