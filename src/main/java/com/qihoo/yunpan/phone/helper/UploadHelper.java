/*
 * Queues uploads of local CloudFile items, either at once through uploadFiles or in the background
 * through a FileListTask from enqueueUpload. Items whose MIME type is video/mp4 are split from the
 * rest and get a video thumbnail URI, mode 0 and their own target directory.
 */
package com.qihoo.yunpan.phone.helper;

import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.beans.media.CloudFile;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.manager.CoreManager;

import java.util.ArrayList;

public class UploadHelper {
    private final static String TAG = "uploadHelper";

    public static void uploadFiles(ArrayList<CloudFile> fileNodes, String dirname, String videoDir, final int type) {
        // Null or empty input returns without touching the upload manager.
        if (null == fileNodes || fileNodes.size() == 0) {
            return;
        }
        ArrayList<UploadJob> jobs = new ArrayList<UploadJob>();
        ArrayList<UploadJob> videoJobs = new ArrayList<UploadJob>();
        UploadJob job = null;
        for (CloudFile cNode : fileNodes) {
            if ("video/mp4".equals(cNode.mimeType)) {
                job = UploadJob.createJob(cNode.path, videoDir + cNode.name, 0, 1,
                        cNode.size, 0, cNode.getVideoThumbUri());
                videoJobs.add(job);
            } else {
                // Photos take their name from FileTypeUtils.getFileName on the path and use the
                // given type, while videos keep cNode.name. Both are concatenations, so dirname
                // and videoDir need a trailing separator.
                job = UploadJob.createJob(cNode.path, dirname
                        + FileTypeUtils.getFileName(cNode.path, ""), 0, 1, cNode.size, type,
                        cNode.getImageUri());
                jobs.add(job);
            }
        }
        if (jobs.size() != 0) {
            Logger.debug(TAG, "photo upload size " + jobs.size() + "     " + dirname);
            // Each group is submitted only when it is non-empty; photo jobs are filed under
            // AppPaths.phonePhotosDir rather than dirname.
            CoreManager.getInstance().getUploadManager()
                    .addJobs(jobs, AppPaths.phonePhotosDir);
        }
        if (videoJobs.size() != 0) {
            Logger.debug(TAG, "video upload size " + videoJobs.size() + "   " + videoDir);
            CoreManager.getInstance().getUploadManager().addJobs(videoJobs, videoDir);
        }
    }


    public static void enqueueUpload(ArrayList<CloudFile> fileList, String local, String dirName, boolean createDir, int type) {
        // local serves as both the task name and its remoteDir (the non-video target), dirName as
        // its localDir (the mp4 target), and createDir as keepFolderStructure.
        FileListTask task = new FileListTask(local, fileList, createDir, dirName, local, type);
        CoreManager.getInstance().getUploadManager().submitTask(task);
    }
}
