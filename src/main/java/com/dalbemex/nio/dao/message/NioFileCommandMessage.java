/*
 * A command message that also carries one file's details; its constructor overwrites the command
 * type its parent constructor set with the file-command type.
 */
package com.dalbemex.nio.dao.message;

import com.dalbemex.nio.dao.NioFileInfo;
import com.dalbemex.nio.util.NioMessageUtil;

public class NioFileCommandMessage extends NioCommandMessage {
    private static final long serialVersionUID = 1L;

    public NioFileInfo fileinfo;

    public NioFileCommandMessage() {
        messageType = NioMessageUtil.TYPE_MESSAGE_FILE_COMMAND;
    }
}
