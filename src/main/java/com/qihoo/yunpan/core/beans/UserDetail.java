package com.qihoo.yunpan.core.beans;

import java.io.Serializable;

/**
 * The account details of User.getUserDetail: level, logins, used and total space.
 */
public class UserDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public int level;
    public long lastLoginTime;
    public String lastLoginIp;
    public int loginCount;
    public long usedSize;
    public long totalSize;
    public long countNode;
    public String imageUrl;
    public String nickName;
    /** The user name the server reports. */
    public String extra;
}
