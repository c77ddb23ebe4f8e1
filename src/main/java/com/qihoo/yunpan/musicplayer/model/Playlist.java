package com.qihoo.yunpan.musicplayer.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.yunpan.musicplayer.util.AlbumArtLoader;
import com.qihoo.yunpan.util.ObjectSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of songs. Lists are kept in the "music_playlists" preferences under their name; the
 * app's current list is the one named "current".
 */
public class Playlist {

    static final String PREFS = "music_playlists";
    private static final String NAMES_KEY = "names";
    /** At most this many named lists. */
    static final int MAX_LISTS = 20;

    private String name = "current";
    private final ArrayList<MusicItem> items = new ArrayList<MusicItem>();

    public String getName() {
        return name;
    }

    public ArrayList<MusicItem> getItems() {
        return items;
    }

    public int size() {
        return items.size();
    }

    public int count() {
        return items.size();
    }

    public MusicItem get(int index) {
        return items.get(index);
    }

    public void add(MusicItem item) {
        items.add(item);
    }

    public void append(MusicItem item) {
        items.add(item);
    }

    public void addItem(BaseMusicItem item) {
        items.add(toMusicItem(item));
    }

    public void addFirst(MusicItem item) {
        items.add(0, item);
    }

    public void addAll(List<MusicItem> list) {
        items.addAll(list);
    }

    public void removeAt(int index) {
        items.remove(index);
    }

    public void clear() {
        items.clear();
    }

    public void updateList(List<BaseMusicItem> list) {
        items.clear();
        for (BaseMusicItem item : list) {
            items.add(toMusicItem(item));
        }
    }

    public void copyTo(List<MusicItem> target) {
        target.addAll(items);
    }

    /**
     * Copies at most limit songs, from the front, into target.
     */
    public void copyLimited(List<MusicItem> target, int limit) {
        for (int i = 0; i < items.size() && i < limit; i++) {
            target.add(items.get(i));
        }
    }

    private static MusicItem toMusicItem(BaseMusicItem item) {
        if (item instanceof MusicItem) {
            return (MusicItem) item;
        }
        MusicItem song = new MusicItem();
        song.setTitle(item.getTitle());
        song.setArtist(item.getArtist());
        song.setNid(item.getNid());
        song.setPath(item.getPath());
        song.setAlbumId(item.getAlbumId());
        song.setSongId(item.getSongId());
        return song;
    }

    /**
     * Writes this list under its name.
     */
    public void persist() {
        prefs().edit().putString(name, ObjectSerializer.serializeToString(items)).apply();
    }

    /**
     * Creates an empty named list: 1 when created, 0 when the name is taken, -1 when there are too
     * many lists already.
     */
    public static int create(String name) {
        ArrayList<String> names = names();
        if (names.contains(name) || NAMES_KEY.equals(name)) {
            return 0;
        }
        if (names.size() >= MAX_LISTS) {
            return -1;
        }
        names.add(name);
        saveNames(names);
        Playlist list = new Playlist();
        list.name = name;
        list.persist();
        return 1;
    }

    /**
     * Gives this list a new name: true when done, false when the name is taken.
     */
    public boolean rename(String newName) {
        ArrayList<String> names = names();
        if (names.contains(newName) || NAMES_KEY.equals(newName)) {
            return false;
        }
        int index = names.indexOf(name);
        if (index >= 0) {
            names.set(index, newName);
        } else {
            names.add(newName);
        }
        prefs().edit().remove(name).apply();
        saveNames(names);
        name = newName;
        persist();
        return true;
    }

    /**
     * The named list as stored; an unknown name gives an empty list of that name.
     */
    @SuppressWarnings("unchecked")
    public static Playlist load(String name) {
        Playlist list = new Playlist();
        list.name = name;
        String stored = prefs().getString(name, null);
        if (stored != null) {
            Object items = ObjectSerializer.deserializeFromString(stored);
            if (items instanceof List) {
                list.items.addAll((List<MusicItem>) items);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<String> names() {
        String stored = prefs().getString(NAMES_KEY, null);
        Object names = stored != null ? ObjectSerializer.deserializeFromString(stored) : null;
        return names instanceof ArrayList ? (ArrayList<String>) names : new ArrayList<String>();
    }

    private static void saveNames(ArrayList<String> names) {
        prefs().edit().putString(NAMES_KEY, ObjectSerializer.serializeToString(names)).apply();
    }

    private static SharedPreferences prefs() {
        return AlbumArtLoader.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
