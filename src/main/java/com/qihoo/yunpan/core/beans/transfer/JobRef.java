/*
 * Points at an UploadJob with an index and a path, which start as -1 and an empty string.
 */
package com.qihoo.yunpan.core.beans.transfer;

public class JobRef {
	/**
	 * The job
	 */
	public UploadJob job;
	public int index;
	public String path;

	public JobRef() {
		index = -1;
		path = "";
	}

}
