/*
 * Handles the result of a task that fetches a play URL for MediaPlaybackService. It starts
 * playback on a non-empty URL, and on error leaves the message to TaskErrorHandler before the
 * service's failure handling runs.
 */
package com.qihoo.yunpan.music;

import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.manager.TaskErrorHandler;

class PlayUrlCallback implements TaskCallback {

    final MediaPlaybackService service;

    PlayUrlCallback(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public Object onSuccess(Object result) {
        String playurl = (String) result;
        Logger.log("MediaPlaybackService", "taskFinished: " + playurl);
        if (TextUtils.isEmpty(playurl)) {
            ViewUtils.showToast(service, R.string.music_play_fail);
            service.handlePlayFailure();
        } else {
            service.startPlayback(playurl);
        }
        return null;
    }

    @Override
    public Object onError(Object result) {
        // The user-facing message comes from TaskErrorHandler. Only the failure step is specific
        // to the service.
        TaskErrorHandler.handle(service, result);
        service.handlePlayFailure();
        return null;
    }

}
