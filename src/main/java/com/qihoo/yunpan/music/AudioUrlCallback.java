package com.qihoo.yunpan.music;

import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Hands the answer of NodeManager.loadAudioUrl (the play URL, or the ApiException) to the play
 * callbacks of the service.
 */
class AudioUrlCallback implements ResultCallback {

    private final TaskCallback callback;

    AudioUrlCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object onSuccess(Object result) {
        return callback.onSuccess(result);
    }

    @Override
    public Object onError(Object error) {
        return callback.onError(error);
    }
}
