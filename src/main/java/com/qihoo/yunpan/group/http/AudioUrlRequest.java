package com.qihoo.yunpan.group.http;

import android.app.Activity;

import com.qihoo.yunpan.group.http.model.GroupMusic;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;
import com.qihoo.yunpan.http.request.UriBuilder;

import java.util.Map;

/**
 * Authed request for the play URL of a group song; forwards the parsed GroupMusic or the error
 * code to the callback.
 */
final class AudioUrlRequest extends AuthedEntityRequest {

    private final ResponseCallback callback;

    AudioUrlRequest(Map<String, String> params, UriBuilder uriBuilder, ResponseCallback callback) {
        super(GroupMusic.class, "GroupSync.getAudioDownLoadUrl", params, uriBuilder, (Activity) null);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        callback.onSuccess((GroupMusic) data);
    }

    @Override
    public void onErrorCode(int errCode) {
        callback.onError(errCode);
    }
}
