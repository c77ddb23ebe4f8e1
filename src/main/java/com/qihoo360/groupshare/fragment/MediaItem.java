package com.qihoo360.groupshare.fragment;

/** A picture, video or album from the media store, as the chooser lists it. */
public class MediaItem {
    public long id;
    public String path;
    public String name;
    public long date;
    public long size;
    public long bucketId;
    public String bucketName;
    /** For an album: how many pictures it holds. */
    public int count;
    public long duration;
    private boolean selected;

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getDate() {
        return date;
    }

    public long getBucketId() {
        return bucketId;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
