package com.qihoo.yunpan.musicplayer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The play queue of MusicPlayService: its songs, the current index and, with shuffle on, a random
 * order that getRandom walks through.
 */
public class PlaylistManager {

    private final ArrayList<MusicItem> items = new ArrayList<MusicItem>();
    private int currentIndex = 0;
    private boolean shuffle = false;
    private final ArrayList<Integer> shuffleOrder = new ArrayList<Integer>();
    private int shufflePos = 0;
    private final Random random = new Random();

    public void setItems(List<MusicItem> list) {
        items.clear();
        items.addAll(list);
        currentIndex = 0;
        resetShuffle();
    }

    public void add(MusicItem item) {
        items.add(item);
        resetShuffle();
    }

    public int getListCount() {
        return items.size();
    }

    public MusicItem get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    /**
     * Draws a new random order of all songs.
     */
    public void resetShuffle() {
        shuffleOrder.clear();
        for (int i = 0; i < items.size(); i++) {
            shuffleOrder.add(i);
        }
        Collections.shuffle(shuffleOrder, random);
        shufflePos = 0;
    }

    /**
     * The next song of the random order, starting a new order once all were played.
     */
    public MusicItem getRandom() {
        if (items.isEmpty()) {
            return null;
        }
        if (shuffleOrder.size() != items.size() || shufflePos >= shuffleOrder.size()) {
            resetShuffle();
        }
        currentIndex = shuffleOrder.get(shufflePos++);
        return items.get(currentIndex);
    }

    /**
     * Steps to the next song; null past the last one.
     */
    public MusicItem moveToNext() {
        if (currentIndex + 1 >= items.size()) {
            return null;
        }
        currentIndex++;
        return items.get(currentIndex);
    }

    /**
     * The next song, after the last one the first; in random order when shuffle is on.
     */
    public MusicItem getNext() {
        if (items.isEmpty()) {
            return null;
        }
        if (shuffle) {
            return getRandom();
        }
        currentIndex = (currentIndex + 1) % items.size();
        return items.get(currentIndex);
    }

    /**
     * The song before the current one, before the first one the last.
     */
    public MusicItem getPrevious() {
        if (items.isEmpty()) {
            return null;
        }
        currentIndex = (currentIndex - 1 + items.size()) % items.size();
        return items.get(currentIndex);
    }

    /**
     * The song after the one with node id nid; null when nid is not in the list or is the last.
     */
    public MusicItem getNextAfter(String nid) {
        int index = indexOfNid(nid);
        if (index < 0 || index + 1 >= items.size()) {
            return null;
        }
        currentIndex = index + 1;
        return items.get(currentIndex);
    }

    /**
     * The song before the one with node id nid; null when nid is not in the list or is the first.
     */
    public MusicItem getPreviousBefore(String nid) {
        int index = indexOfNid(nid);
        if (index <= 0) {
            return null;
        }
        currentIndex = index - 1;
        return items.get(currentIndex);
    }

    public MusicItem findByNid(String nid) {
        int index = indexOfNid(nid);
        return index >= 0 ? items.get(index) : null;
    }

    /**
     * The song whose node id or path is key.
     */
    public MusicItem find(String key) {
        for (MusicItem item : items) {
            if (item.getNid().equals(key) || item.getPath().equals(key)) {
                return item;
            }
        }
        return null;
    }

    private int indexOfNid(String nid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getNid().equals(nid)) {
                return i;
            }
        }
        return -1;
    }
}
