package com.qihoo.yunpan.db.dao.model;

import java.io.Serializable;

/**
 * One image or video of the phone's media store (MediaStore columns of the same names), with the
 * cloud node it was backed up to once it has one.
 */
public class PhotoAlbum implements Serializable {
    private static final long serialVersionUID = 1L;

    public int _id;
    public String _data;
    public String _display_name;
    public int _size;
    public long duration;
    public String date_added;
    public String date_modified;
    public String datetaken;
    public String bucket_id;
    public String bucket_display_name;
    public String nid;
    public String pid;
    /** Cloud path the item is (or will be) uploaded to. */
    public String _data_remote;
    /** A video rather than an image. */
    public boolean isVideo;
    /** Already backed up (stored in the cloud). */
    public boolean isStore;
}
