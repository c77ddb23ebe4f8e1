/*
 * Download response whose data holder is not created here, so it starts null.
 */
package com.qihoo.yunpan.http.model;

public class DownloadInfo extends GeneralInfo {
	public DownloadInfo$Data data;
}
