/*
 * Serializable user record holding identity fields plus the Wi-Fi ip and listening port used to
 * reach the user; copyOf duplicates it field by field.
 */
package com.dalbemex.nearfield.dao;

/** 用户信息 */
public class NioUserInfo implements java.io.Serializable {

    private static final long serialVersionUID = -3785090917168325357L;

    public long uni_id;
    public String account;
	public String nickName;

	public int headImageIndex = 0;
	
	//通讯用WiFi ip和侦听port
	public String ip;
	public int listenPort;
	
    public NioUserInfo copyOf() {
        NioUserInfo newOne = new NioUserInfo();
        
        newOne.uni_id = this.uni_id;
        newOne.account = this.account;
        newOne.nickName = this.nickName;
        newOne.headImageIndex = this.headImageIndex;
        
        newOne.ip = this.ip;
        newOne.listenPort = this.listenPort;
        
        return newOne;
    }
	
	@Override
	public boolean equals(Object other) {
	    if (!(other instanceof NioUserInfo)) return false;
	    NioUserInfo o = (NioUserInfo) other;
		// ip and listenPort are not compared, so the same user at a new address stays equal.
		return o != null && o.uni_id == uni_id && (o.account == null ? account == null : o.account.equals(account))
				&& (o.nickName == null ? nickName == null : o.nickName.equals(nickName))
				&& o.headImageIndex == headImageIndex;
	}
	
	@Override
	public int hashCode() {
	    // The cast keeps the low 32 bits of uni_id, and records that are equal share uni_id and so
	    // share a hash.
	    return (int) uni_id;
	}
}
