/*
 * A message carrying an integer command code; its constructor sets the inherited messageType to
 * the command type.
 */
package com.dalbemex.nio.dao.message;

import com.dalbemex.nio.util.NioMessageUtil;

public class NioCommandMessage extends NioMessage {
    private static final long serialVersionUID = 1L;

    public int commandType;

    public NioCommandMessage() {
        messageType = NioMessageUtil.TYPE_MESSAGE_COMMAND;
    }
}
