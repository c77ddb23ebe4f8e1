/*
 * Background task that turns a list of media items into upload entries and submits them as one
 * batch to the disk uploader. call runs buildUploadItems, which picks the video or photo target
 * folder for each item, can nest it under the item's bucket name, and returns the list it
 * submitted.
 */
package com.qihoo.yunpan.phone.helper;

import com.qihoo.yunpan.core.beans.media.MediaItem;
import com.qihoo.yunpan.core.beans.upload.FileEntry;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.task.AsyncLoadTask;

import java.io.File;
import java.util.ArrayList;

final class UploadTask extends AsyncLoadTask {

    final ArrayList files;
    final boolean keepFolderStructure;
    final String videoDir;
    final String photoDir;
    final int photoUploadMode;

    UploadTask(String name, ArrayList files, boolean keepFolderStructure, String videoDir,
            String photoDir, int uploadMode) {
        super(name);
        this.files = files;
        this.keepFolderStructure = keepFolderStructure;
        this.videoDir = videoDir;
        this.photoDir = photoDir;
        this.photoUploadMode = uploadMode;
    }

    @Override
    public Object call() {
        return buildUploadItems();
    }


    /**
     * 构建要上传的条目对象
     */
    public ArrayList<FileEntry> buildUploadItems() {
        ArrayList<FileEntry> fileEntrys = new ArrayList<FileEntry>();

        if (!files.isEmpty()) {
            for (MediaItem mediaItem : (ArrayList<MediaItem>) files) {
                // Cancellation is checked before each item; entries built before the break are
                // still submitted below.
                if (this.cancelled) {
                    break;
                }

                // Only the exact MIME type "video/mp4" counts as video. Every other type goes to
                // the photo folder and carries photoUploadMode.
                if (("video/mp4").equals(mediaItem.mimeType)) {
                    // With keepFolderStructure, videoDir "/v/", bucket "Camera" and file "a.mp4"
                    // give "/v/Camera/a.mp4"; without it, "/v/a.mp4". No separator is added after
                    // the directory, so it needs to end with one.
                    String target = keepFolderStructure ? videoDir + mediaItem.bucketName + File.separator
                            + mediaItem.fileName : this.videoDir + mediaItem.fileName;
                    fileEntrys.add(FileEntry.create(mediaItem.path, target, 0, 1,
                            mediaItem.size, 0, mediaItem.getVideoKey()));

                } else {
                    String target = keepFolderStructure ? photoDir + mediaItem.bucketName + File.separator
                            + mediaItem.fileName : this.photoDir + mediaItem.fileName;
                    fileEntrys.add(FileEntry.create(mediaItem.path, target, 0, 1,
                            mediaItem.size, photoUploadMode, mediaItem.getPhotoKey()));
                }
            }
        }

        // This runs even when the list is empty or the task was cancelled, and it passes photoDir
        // for video entries too.
        GlobalManager.getInstance().getDiskUploader().uploadBatch(fileEntrys, photoDir);

        return fileEntrys;

    }

}
