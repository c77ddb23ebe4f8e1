/*
 * Background task that turns the activity's file list into upload jobs and hands them to the
 * upload manager in one batch. doWork calls uploadFiles. That method stops early if the task is
 * cancelled and passes titlePrefix joined with each file name as the job's name. When no job was
 * built, it shows a toast instead.
 */
package com.qihoo.yunpan.phone.activity;

import android.net.Uri;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.task.BackgroundTask;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;

class FileUploadTask extends BackgroundTask {
    final ThirdPartActivity activity;
    final String titlePrefix;
    final CoreManager manager;

    FileUploadTask(ThirdPartActivity thirdPartActivity,
            String descr, String prefix, CoreManager coreManager) {
        super(descr);
        activity = thirdPartActivity;
        titlePrefix = prefix;
        manager = coreManager;
    }

    @Override
    public Object doWork() {
        return uploadFiles();
    }

    public ArrayList<UploadJob> uploadFiles() {
        ArrayList<UploadJob> uploadJobs = new ArrayList<UploadJob>();

        // 将文件添加进上传列表
        for (File f : activity.files) {
            // Cancellation is checked once per file, and any jobs built before the cancel are
            // still submitted.
            if (cancelled) {
                // 如果被取消，那么直接走
                break;
            }
            uploadJobs.add(UploadJob.createJob(f.getAbsolutePath(), titlePrefix
                    + FileTypeUtils.getFileName(f.getAbsolutePath()), 0, 1, f.length(), 0,
                    Uri.fromFile(f).toString()));
        }

        // An empty file list, or a cancel before the first file, reaches the toast branch.
        if (uploadJobs.size() > 0) {
            manager.getUploadManager().addJobs(uploadJobs, titlePrefix);
        } else {
            ViewUtils.showToast(activity, R.string.upload_file_empty);
        }
        return uploadJobs;
    }

}
