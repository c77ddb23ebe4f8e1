package com.qihoo360.accounts.core.action.model;

/**
 * An account as the passport returned it after a login or a registration: the name typed, the
 * qid, the names and the Q/T cookies that make up the session.
 */
public class AccountInfo {
    public String account;
    public String qid;
    public String userId;
    public String userName;
    public String nickName;
    public String loginEmail;
    public String secMobile;
    public String qCookie;
    public String tCookie;
    public String accountName;
    public String appId;
    public String authKey;
    public String authSecret;
    public String uid;
    public String pid;
    public String sn;
    public boolean isNew;
    public String expiresAt;
    public String extraTwo;

    @Override
    public String toString() {
        return "AccountInfo [account=" + account + ", qid=" + qid + ", userName=" + userName
                + ", nickName=" + nickName + "]";
    }
}
