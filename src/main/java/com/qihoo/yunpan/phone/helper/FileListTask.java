/*
 * A background task that turns a list of CloudFile items into upload jobs and hands them to the
 * upload manager in one batch. doWork runs buildUploadJobs, which sends mp4 videos under localDir
 * and everything else under remoteDir, optionally keeping each item's folder name.
 */
package com.qihoo.yunpan.phone.helper;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.media.CloudFile;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.manager.task.BackgroundTask;
import com.qihoo.yunpan.core.manager.CoreManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class FileListTask extends BackgroundTask {
	/**
	 * Raw list; each element is cast to CloudFile, so any other element type throws
	 * ClassCastException.
	 */
	final ArrayList items;
	final boolean keepFolderStructure;
	final String localDir;
	final String remoteDir;
	final int mode;

	FileListTask(String name, ArrayList items, boolean keepFolderStructure, String localDir,
			String remoteDir, int type) {
		super(name);
		this.items = items;
		this.keepFolderStructure = keepFolderStructure;
		this.localDir = localDir;
		this.remoteDir = remoteDir;
		this.mode = type;
	}

	@Override
	public Object doWork() {
		return this.buildUploadJobs();
	}

	public ArrayList<UploadJob> buildUploadJobs() {
		ArrayList<UploadJob> newFiles = new ArrayList();
		if (!this.items.isEmpty()) {
			Iterator iterator = this.items.iterator();

			while (iterator.hasNext()) {
				CloudFile item = (CloudFile) iterator.next();
				// Checked once per item; after a cancel, the jobs built so far are still passed to
				// addPreparedJobs below.
				if (this.cancelled) {
					break;
				}

				String name = FileTypeUtils.getDisplayName(item.path);
				if (TextUtils.isEmpty(name)) {
					name = item.name;
				}

				UploadJob uploadJob;
				if ("video/mp4".equals(item.mimeType)) {
					String dirName;
					if (this.keepFolderStructure) {
						// Paths are joined by plain concatenation, so localDir must end with a
						// separator: localDir "/a/", folder "b" and name "c.mp4" give
						// "/a/b/c.mp4".
						dirName = this.localDir + item.folderName + File.separator + name;
					} else {
						dirName = this.localDir + name;
					}

					uploadJob = UploadJob.createJob(item.path, dirName, 0, 1,
							item.size, 0, item.getVideoThumbUri());
					newFiles.add(uploadJob);
				} else {
					if (this.keepFolderStructure) {
						name = this.remoteDir + item.folderName + File.separator + name;
					} else {
						name = this.remoteDir + name;
					}

					uploadJob = UploadJob.createJob(item.path, name, 0, 1,
							item.size, this.mode, item.getImageUri());
					newFiles.add(uploadJob);
				}
			}
		}

		// Called even when the list is empty or the loop stopped early.
		CoreManager.getInstance().getUploadManager().addPreparedJobs(newFiles, this.remoteDir);
		return newFiles;
	}
}
