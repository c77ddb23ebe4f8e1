/*
 * Reads every music entry of the external media store, sorted by title, into MusicItems. It
 * replaces the activity's song list under the list's lock, marks local songs as loaded, and posts
 * MSG_LOCAL_LOADED so MusicHandler shows the list on the main thread.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.database.Cursor;
import android.provider.MediaStore;

import com.qihoo.yunpan.musicplayer.model.MusicItem;

import java.util.ArrayList;

/**
 * Reads the songs on the phone from the media store into the activity's list, by title.
 */
class LocalListLoader implements Runnable {

    final MusicBaseActivity activity;

    LocalListLoader(MusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The IS_MUSIC != 0 filter drops ringtones, alarms and other non-music audio. The
        // projection order fixes the column indexes 0 to 5 that are read below.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        ArrayList<MusicItem> songs = new ArrayList<MusicItem>();
        // A null cursor still sets an empty list and sends the loaded message, so the loading
        // dialog closes.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    MusicItem song = new MusicItem();
                    song.setSongId(String.valueOf(cursor.getLong(0)));
                    song.setTitle(cursor.getString(1));
                    song.setArtist(cursor.getString(2));
                    song.setAlbumId(String.valueOf(cursor.getLong(3)));
                    song.setPath(cursor.getString(4));
                    // The media store file path serves as both the play path and the local path.
                    song.setLocalPath(cursor.getString(4));
                    song.setDuration(cursor.getInt(5));
                    songs.add(song);
                }
            } finally {
                cursor.close();
            }
        }
        synchronized (activity.musicList) {
            activity.musicList.setSongs(songs, songs.size());
        }
        MusicBaseActivity.isLocalLoaded = true;
        activity.handler.sendEmptyMessage(MusicHandler.MSG_LOCAL_LOADED);
    }
}
