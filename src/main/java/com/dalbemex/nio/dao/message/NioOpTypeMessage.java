package com.dalbemex.nio.dao.message;

import com.dalbemex.nio.util.NioMessageUtil;

public class NioOpTypeMessage extends NioMessage {
    private static final long serialVersionUID = 1L;

    /** NioMessageUtil.CHANNEL_OP_TYPE_MESSAGE or CHANNEL_OP_TYPE_FILE: what the channel this opens carries. */
    public int optype;

    public NioOpTypeMessage() {
        messageType = NioMessageUtil.TYPE_MESSAGE_OPTYPE;
    }
}
