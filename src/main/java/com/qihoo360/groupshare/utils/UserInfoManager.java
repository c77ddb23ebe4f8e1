package com.qihoo360.groupshare.utils;

import android.os.Build;

import com.dalbemex.nearfield.dao.NioUserInfo;

/** Who this phone is to the others: account, nickname and avatar index. */
public final class UserInfoManager {
    private static UserInfoManager instance;
    private final NioUserInfo userInfo = new NioUserInfo();

    private UserInfoManager() {
        userInfo.uni_id = System.nanoTime() ^ Build.MODEL.hashCode();
        userInfo.account = Build.MODEL;
        userInfo.nickName = Build.MODEL;
    }

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public void setUserInfo(String account, String nickName, int headIndex) {
        userInfo.account = account;
        userInfo.nickName = nickName;
        userInfo.headImageIndex = headIndex;
    }

    /** A copy, so what travels to a peer does not change under it. */
    public NioUserInfo getUserInfo() {
        return userInfo.copyOf();
    }
}
