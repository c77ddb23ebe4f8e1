/*
 * A message carrying a raw byte payload; its constructor sets the inherited messageType to the
 * byte-message type.
 */
package com.dalbemex.nio.dao.message;

import com.dalbemex.nio.util.NioMessageUtil;

public class NioByteMessage extends NioMessage {
    private static final long serialVersionUID = 1L;

    public byte[] messageData;

    public NioByteMessage() {
        messageType = NioMessageUtil.TYPE_MESSAGE_BYTE;
    }
}
