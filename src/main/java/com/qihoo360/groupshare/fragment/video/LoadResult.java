package com.qihoo360.groupshare.fragment.video;

import com.qihoo360.groupshare.fragment.MediaItem;

import java.util.ArrayList;
import java.util.List;

/** One load of the video tab: which load it was and the videos it found. */
public class LoadResult {
    public final long sequence;
    public List<MediaItem> items = new ArrayList<MediaItem>();

    public LoadResult(long sequence) {
        this.sequence = sequence;
    }
}
