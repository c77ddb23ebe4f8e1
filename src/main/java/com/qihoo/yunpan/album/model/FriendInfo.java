package com.qihoo.yunpan.album.model;

import java.io.Serializable;

/**
 * A friend picked to chat with: the friend's id and name.
 */
public class FriendInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;

    public String getName() {
        return name;
    }
}
