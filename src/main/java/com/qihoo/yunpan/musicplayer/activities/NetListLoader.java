/*
 * Fetches one page of up to PAGE_SIZE cloud songs, starting at the number of songs already in the
 * activity's list. Each node becomes a MusicItem, and the items are appended under the list's lock
 * with a total that hints whether more remain. It then posts MSG_NET_LOADED; a missing response or
 * node list posts MSG_NET_FAILED instead.
 */
package com.qihoo.yunpan.musicplayer.activities;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.api.SyncUrlRequest;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.musicplayer.model.MusicItem;
import com.qihoo.yunpan.util.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the next page of the songs in the cloud (File.getNodeListByCategory, category 3) and adds
 * them to the activity's list.
 */
class NetListLoader implements Runnable {

    static final int PAGE_SIZE = 50;

    final MusicBaseActivity activity;

    NetListLoader(MusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list size is the paging offset, so each call asks for the page right after what is
        // already held.
        int start = activity.musicList.size();
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        params.put("file_category", "3");
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(PAGE_SIZE));
        FileList list = new SyncUrlRequest<FileList>(FileList.class, "File.getNodeListByCategory", params).fetchBean();
        if (list == null || list.data == null || list.data.node_list == null) {
            activity.handler.sendEmptyMessage(MusicHandler.MSG_NET_FAILED);
            return;
        }
        ArrayList<MusicItem> songs = new ArrayList<MusicItem>();
        for (Node node : list.data.node_list) {
            MusicItem song = new MusicItem();
            song.setTitle(PathUtils.cleanName(node.name));
            song.setNid(node.nid);
            song.setRemotePath(node.name);
            songs.add(song);
        }
        // A full page means the server may hold more.
        int total = start + songs.size() + (songs.size() == PAGE_SIZE ? 1 : 0);
        // With start 50 and a full page of 50, the total is 101, one past the 100 songs held; a
        // page of 20 gives 70, the exact count.
        synchronized (activity.musicList) {
            activity.musicList.addSongs(songs, total);
        }
        MusicBaseActivity.isNetLoaded = true;
        activity.handler.sendEmptyMessage(MusicHandler.MSG_NET_LOADED);
    }
}
