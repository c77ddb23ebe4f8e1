package com.qihoo360.groupshare.fragment.picture;

import com.qihoo360.groupshare.fragment.MediaItem;

import java.util.ArrayList;
import java.util.List;

/** One load of the picture tab: what was asked (albums = 1, pictures of an album = 2, one page) and what came. */
public class MediaLoadResult {
    public final long requestId;
    public final int type;
    public final long albumId;
    public final int pageSize;
    public final int offset;
    public List<MediaItem> items = new ArrayList<MediaItem>();

    public MediaLoadResult(long requestId, int type, long albumId) {
        this(requestId, type, albumId, 0, 0);
    }

    public MediaLoadResult(long requestId, int type, long albumId, int pageSize, int offset) {
        this.requestId = requestId;
        this.type = type;
        this.albumId = albumId;
        this.pageSize = pageSize;
        this.offset = Math.max(0, offset);
    }
}
