/*
 * Runs as an authenticated request with no Activity attached. On success it finds the cloud song
 * in the static play list by the file's node id, stores the returned URL as its path, and posts
 * message 1 with that node id to the service's handler. A null reply, an empty URL, or a song no
 * longer in the list goes through onErrorCode(-1), the same path a server error takes, which
 * closes the buffering indicator and shows the failure toast.
 */
package com.qihoo.yunpan.musicplayer.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.http.model.MusicUrl;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;
import com.qihoo.yunpan.musicplayer.model.MusicItem;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.Map;

/**
 * Asks the server for the play URL of a cloud song (MFile.getAudioOutputUrl) and plays it: the URL
 * becomes the path of the song in the play list, then message 1 starts it.
 */
final class YunUrlTask extends AuthedEntityRequest {

    private final MusicPlayService service;
    private final Context context;
    private final YunFile file;

    YunUrlTask(MusicPlayService service, Class clazz, String method, Map<String, String> params,
            Context context, YunFile file, Context owner) {
        super(clazz, method, params, (Activity) null);
        this.service = service;
        // The toast uses owner when it is given, and falls back to context when owner is null.
        this.context = owner != null ? owner : context;
        this.file = file;
    }

    @Override
    public void onSuccess(Object data) {
        // The request's result must be a MusicUrl; any other type throws ClassCastException here.
        MusicUrl url = (MusicUrl) data;
        MusicItem item = MusicPlayService.playlist != null ? MusicPlayService.playlist.findByNid(file.nid) : null;
        if (url == null || TextUtils.isEmpty(url.data) || item == null) {
            onErrorCode(-1);
            return;
        }
        item.setPath(url.data);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = file.nid;
        service.handler.sendMessage(msg);
    }

    @Override
    public void onErrorCode(int errCode) {
        service.sendBroadcast(new Intent("com.app.dismissbuffer"));
        SystemUtils.showToastRes(context, R.string.music_play_fail);
    }
}
