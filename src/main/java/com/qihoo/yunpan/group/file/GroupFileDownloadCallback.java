/*
 * Handles the reply to a video download URL request for a group file. On success the response is
 * cast to VideoDownLoadUrl, and its url, when present, is passed with the file and the openAfter
 * flag to QvodPlayerHelper.play. On an HTTP error a toast reports that fetching the video URL
 * failed.
 */
package com.qihoo.yunpan.group.file;

import android.content.Context;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.VideoDownLoadUrl;
import com.qihoo.yunpan.qvod.QvodPlayerHelper;
import com.qihoo.yunpan.util.SystemUtils;

final class GroupFileDownloadCallback implements ResponseCallback {

	private final GroupFile file;

	private final Context context;

	private final boolean openAfter;

	GroupFileDownloadCallback(Context context, GroupFile file, boolean openAfter) {
		this.context = context;
		this.file = file;
		this.openAfter = openAfter;
	}

	@Override
	public void onError(int httpStatus) {
		SystemUtils.showToastText(context, context.getString(R.string.get_video_url_fail));
		
	}

	@Override
	public void onSuccess(Object response) {
		VideoDownLoadUrl result = (VideoDownLoadUrl) response;
		handleUrl(result);
		
	}
	
	private void handleUrl(VideoDownLoadUrl result){
		// A reply that has no data or no url is dropped silently, with no toast and no playback.
		if (result != null && result.data != null
				&& result.data.url != null) {
			String url = result.data.url;
			QvodPlayerHelper.play(context, url, file , openAfter);
		}
	}
	
	

}
