/*
 * Background load of a folder's children from the node DAO. It waits 300 ms, keeps only image
 * files through fileList.getOnlyImageFile and stores them as groupFileItems. It then posts message
 * 114 with a Pair of notify and what.
 */
package com.qihoo.yunpan;

import android.os.Message;
import android.util.Pair;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.ArrayList;

final class LoadImagesThread extends Thread
{
    final GroupPhotoActivity activity;
    private final String folderId;
    /**
     * The constructor always sets this to true.
     */
    private final boolean notify;
    private final int what;
    
    LoadImagesThread(final GroupPhotoActivity activity, final String folderNodeId, final int what) {
        this.activity = activity;
        this.folderId = folderNodeId;
        this.notify = true;
        this.what = what;
    }
    
    @Override
    public final void run() {
        // With no node DAO, nothing is loaded and no message is posted.
        if (this.activity.nodeDao != null) {
            final ArrayList<YunFile> imageFiles = this.activity.nodeDao.queryByPid(this.folderId);
            try {
                Thread.sleep(300L);
            }
            catch (InterruptedException ex) {
                // An interrupt only shortens the wait; it is printed and loading continues.
                ex.printStackTrace();
            }
            final ArrayList<YunFile> groupFileItems = this.activity.fileList.getOnlyImageFile(imageFiles);
            this.activity.groupFileItems = groupFileItems;
            final Message message = this.activity.mainHandler.obtainMessage(114, new Pair(this.notify, this.what));
            message.sendToTarget();
        }
    }
}
