/*
 * Handles the result of a task that fetches a play URL for MediaPlaybackService. A non-empty URL
 * starts playback. Every error path shows a toast and then calls handlePlayFailure.
 */
package com.qihoo.yunpan.music;

import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

class PlayErrorCallback implements TaskCallback {

    final MediaPlaybackService service;

    PlayErrorCallback(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public Object onSuccess(Object result) {
        String playurl = (String) result;
        Logger.log("MediaPlaybackService", "taskFinished: " + playurl);
        // A null or empty URL counts as a failure, the same as an error result.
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
        // Error code 3008 in an ApiException's errorInfo gets its own message. Every other error,
        // including a null or non-ApiException result, gets the generic play-failure toast.
        if (result != null && result instanceof ApiException) {
            ApiException exception = (ApiException) result;
            if (exception.errorInfo != null) {
                int error = exception.errorInfo.errno;
                if (Integer.parseInt("3008") == error) {
                    ViewUtils.showToast(service, R.string.music_fail_src_not_exist);
                } else {
                    ViewUtils.showToast(service, R.string.music_play_fail);
                }
            } else {
                ViewUtils.showToast(service, R.string.music_play_fail);
            }
        } else {
            ViewUtils.showToast(service, R.string.music_play_fail);
        }
        // This runs after every toast branch, so the service always leaves the failed item.
        service.handlePlayFailure();
        return null;
    }

}
