package com.qihoo.yunpan.musicplayer.model;

import java.io.Serializable;

/**
 * What is known of one song: its names, where it is (a local file, a cloud node, a play URL) and
 * its media store ids for the cover.
 */
public class BaseMusicItem implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String title = "";
    protected String artist = "";
    protected String albumId = "";
    protected String songId = "";
    protected String nid = "";
    /** The source the player opens: a local file or a play URL. */
    protected String path = "";
    /** The source the player last prepared for this song; empty while none is loaded. */
    protected String url = "";
    protected String remotePath = "";
    protected String localPath = "";
    protected String coverUrl = "";
    protected int duration = 0;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Covers of online songs are cached under the node id.
     */
    public String getCoverCacheKey() {
        return "cover_" + nid;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * A song is online when it is a cloud node.
     */
    public boolean isOnline() {
        return nid.length() > 0;
    }
}
