package com.dalbemex.nearfield.dao;

import java.io.Serializable;

/** A share circle: one owner's group that members join to receive its files. */
public class ShareCircleInfo implements Serializable {

    private static final long serialVersionUID = 5270148834870036513L;

    public long shareCircleID;
    public String shareCircleName;
    /** 16 for a circle served from a Wi-Fi hotspot (ApShareCircleInfo), other values for HTTP shares. */
    public int sharecircleType;
    public int maxClients;
    public NioUserInfo owner;

    public ShareCircleInfo(String name, int shareCircleType) {
        this.shareCircleName = name;
        this.sharecircleType = shareCircleType;
        this.shareCircleID = System.currentTimeMillis();
    }
}
