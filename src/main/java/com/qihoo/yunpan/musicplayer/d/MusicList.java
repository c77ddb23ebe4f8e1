package com.qihoo.yunpan.musicplayer.d;

import com.qihoo.yunpan.musicplayer.model.MusicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs a list screen shows, and how many the source holds in all (the cloud list comes in
 * pages, so it may hold more than are loaded).
 */
public class MusicList {

    private final ArrayList<MusicItem> songs = new ArrayList<MusicItem>();
    private int total = 0;

    public int size() {
        return songs.size();
    }

    public int totalCount() {
        return total;
    }

    public MusicItem get(int index) {
        return songs.get(index);
    }

    public void setSongs(List<MusicItem> list, int total) {
        songs.clear();
        songs.addAll(list);
        this.total = total;
    }

    public void addSongs(List<MusicItem> list, int total) {
        songs.addAll(list);
        this.total = total;
    }
}
