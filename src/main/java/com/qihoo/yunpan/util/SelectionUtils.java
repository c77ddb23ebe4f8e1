package com.qihoo.yunpan.util;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.ArrayList;
import java.util.Map;

/** Turns the screens' selections (files keyed by nid, in selection order) into lists. */
public final class SelectionUtils {
    private SelectionUtils() {
    }

    public static ArrayList<YunFile> toFileList(Map<String, YunFile> selected) {
        return selected == null ? new ArrayList<YunFile>() : new ArrayList<YunFile>(selected.values());
    }

    public static ArrayList<YunFile> toYunFiles(Map<String, YunFile> selected) {
        return toFileList(selected);
    }

    public static ArrayList<String> getNidList(Map<String, YunFile> selected) {
        return selected == null ? new ArrayList<String>() : new ArrayList<String>(selected.keySet());
    }
}
