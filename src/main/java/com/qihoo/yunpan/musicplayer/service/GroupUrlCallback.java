/*
 * Handles the server's reply for a group song. On success it looks the song up in the static play
 * list by the file's node id, replaces its path with the returned URL, and posts message 1 with
 * that node id to the service's handler. Any gap in the reply goes to the error path, which closes
 * the buffering indicator and shows the failure toast.
 */
package com.qihoo.yunpan.musicplayer.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.GroupMusic;
import com.qihoo.yunpan.musicplayer.model.MusicItem;
import com.qihoo.yunpan.util.SystemUtils;

/**
 * Plays a group song once the server gave its URL: the URL becomes the song's path in the play
 * list, then message 1 starts it.
 */
final class GroupUrlCallback implements ResponseCallback<GroupMusic> {

    private final MusicPlayService service;
    private final GroupFile file;
    private final Context context;

    GroupUrlCallback(MusicPlayService service, GroupFile file, Context context) {
        this.service = service;
        this.file = file;
        this.context = context;
    }

    @Override
    public void onSuccess(GroupMusic music) {
        // The lookup happens when the reply arrives, so a song dropped from the list in the
        // meantime counts as a failure.
        MusicItem item = MusicPlayService.playlist != null ? MusicPlayService.playlist.findByNid(file.nid) : null;
        // Each of these checks leads to onError(-1), so an empty URL never overwrites a path.
        if (music == null || music.data == null || TextUtils.isEmpty(music.data.url) || item == null) {
            onError(-1);
            return;
        }
        item.setPath(music.data.url);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = file.nid;
        service.handler.sendMessage(msg);
    }

    @Override
    public void onError(int errCode) {
        service.sendBroadcast(new Intent("com.app.dismissbuffer"));
        SystemUtils.showToastRes(context, R.string.music_play_fail);
    }
}
