/*
 * Background task that turns the fragment's listed files into upload jobs under targetDir. Each
 * plain file becomes one job. Each directory is walked with collectFiles, and every file found
 * gets a job whose target name is built from its path inside the directory. A non-empty job list
 * is enqueued with the upload manager and an empty one shows a toast; the list is returned as the
 * task's result either way.
 */
package com.qihoo.yunpan.phone.fragment;

import android.net.Uri;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.manager.task.BaseTask;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 扫描上传的文件
 *
 */
class UploadFileScanTask extends BaseTask {

    final UploadFileFragment uploadFragment;
    final String targetDir;

    UploadFileScanTask(UploadFileFragment uploadFragment, String actionName, String targetDir) {
        super(actionName);
        this.uploadFragment = uploadFragment;
        this.targetDir = targetDir;
    }

    @Override
    public Object execute() {
        return this.scanFiles();
    }

    public ArrayList<UploadJob> scanFiles() {
        ArrayList result = new ArrayList();
        for (File file : this.uploadFragment.fileAdapter.getFiles()) {
            // Cancellation is checked once per top-level entry, so a directory that is already
            // being collected finishes first, and the jobs gathered before the stop are still
            // enqueued.
            if (cancelled
                    ) {
                break;
            }
            if (file.isDirectory()) {
                ArrayList subFiles = new ArrayList();
                this.uploadFragment.collectFiles(file.getAbsolutePath(), subFiles);
                // An empty directory adds no job at all.
                if (!subFiles.isEmpty()) {
                    Iterator it = subFiles.iterator();
                    while (it.hasNext()) {
                        File subFile = (File) it.next();
                        // FileTypeUtils builds the target from targetDir, the directory's name and
                        // this relative path.
                        String path = FileTypeUtils.relativePath(subFile, file);
                        result.add(UploadJob.createJob(subFile.getAbsolutePath(), FileTypeUtils.buildTargetName(this.targetDir, file.getName(), path)));

                    }
                }
            } else {
                // targetDir is joined to the file name directly, so it must end with a separator;
                // for example, "/photos/" and a.jpg give "/photos/a.jpg".
                result.add(UploadJob.createJob(file.getAbsolutePath(), this.targetDir + file.getName(), 0, 1, file.length(), 0, Uri.fromFile(file).toString()));
            }
        }

        if (result.size() > 0) {
            this.uploadFragment.manager.getUploadManager().enqueue(result, this.targetDir);
        } else {
            ViewUtils.showToast(this.uploadFragment.getActivity(), (int) R.string.upload_file_empty);
        }
        return result;
    }
}
