/*
 * Keeps static, process-wide selection maps, one per kind, each created on first request as a
 * synchronized LinkedHashMap so entries stay in pick order. Tabs write to the maps directly.
 * Notifying is a separate step: notifySelectionChanged marks the single Observable instance
 * changed and pushes a Boolean to its observer. register keeps at most one observer by dropping
 * any earlier ones first.
 */
package com.qihoo360.groupshare.fragment;

import com.qihoo360.groupshare.core.PictureInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * What the chooser's tabs have picked, one map per kind (0 pictures, 1 files, 2 videos), in the
 * order picked. The chooser screen observes it: each pick or unpick is one notification carrying
 * true or false.
 */
public final class SelectionStore extends Observable {
    private static final SelectionStore INSTANCE = new SelectionStore();
    private static final Map<Integer, Map<String, PictureInfo>> MAPS = new HashMap<Integer, Map<String, PictureInfo>>();

    private SelectionStore() {
    }

    public static synchronized Map<String, PictureInfo> getSelectionMap(int type) {
        Map<String, PictureInfo> map = MAPS.get(type);
        if (map == null) {
            // Collections.synchronizedMap guards single calls; iterating one still needs a lock on
            // the map itself.
            map = Collections.synchronizedMap(new LinkedHashMap<String, PictureInfo>());
            MAPS.put(type, map);
        }
        return map;
    }

    public static Map<String, PictureInfo> getSelectedFiles(int type) {
        return getSelectionMap(type);
    }

    public static Map<String, PictureInfo> getSelectedByType(int type) {
        return getSelectionMap(type);
    }

    /** Everything picked, pictures first, then files, then videos. */
    public static synchronized List<PictureInfo> getAllSelected() {
        List<PictureInfo> all = new ArrayList<PictureInfo>();
        // Only kinds 0 to 2 are gathered, and a map for any other kind is left out; any of the
        // three not yet made is created by this loop.
        for (int type = 0; type <= 2; type++) {
            all.addAll(getSelectionMap(type).values());
        }
        return all;
    }

    public static void register(Observer observer) {
        // Earlier observers are removed first, so only the most recently registered one is told of
        // changes.
        INSTANCE.deleteObservers();
        INSTANCE.addObserver(observer);
    }

    public static void unregister() {
        INSTANCE.deleteObservers();
    }

    public static void notifySelectionChanged(boolean selected) {
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        INSTANCE.setChanged();
        INSTANCE.notifyObservers(Boolean.valueOf(selected));
    }

    public static void changeSelectedCount(boolean selected) {
        notifySelectionChanged(selected);
    }

    public static synchronized void clearAll() {
        // The maps are emptied but kept, so adapters holding a map reference see the same map, now
        // empty; no observer is told.
        for (Map<String, PictureInfo> map : MAPS.values()) {
            map.clear();
        }
    }
}
