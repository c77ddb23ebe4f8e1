package com.qihoo.yunpan.album.model;

import java.io.Serializable;

/**
 * How a photo of an album is shown: which album it is in, whether the album is the user's own
 * (which cannot be liked) and whether it belongs to a group.
 */
public class AlbumOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String albumId;
    private final boolean self;
    private final boolean group;

    public AlbumOptions(String albumId, boolean self, boolean group) {
        this.albumId = albumId;
        this.self = self;
        this.group = group;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isGroup() {
        return group;
    }
}
