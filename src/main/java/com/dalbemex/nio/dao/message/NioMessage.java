package com.dalbemex.nio.dao.message;

import com.dalbemex.nearfield.dao.NioUserInfo;

import java.io.Serializable;

public class NioMessage implements Serializable
{
    /**
     * Changing this value makes instances written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -60493618998359116L;
    
    /**
     * message from user info
     */
    public NioUserInfo fromUser;
    
    /**
     * message to user info
     */
    public NioUserInfo toUser;
    
    /**
     * message type
     */
    public int messageType;
    
    /**
     * general session id
     */
    public long sessionID = 0L;
}
