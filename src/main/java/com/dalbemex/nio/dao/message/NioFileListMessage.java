/*
 * A message carrying a list of file details; its constructor sets the inherited messageType to the
 * file-list type.
 */
package com.dalbemex.nio.dao.message;

import com.dalbemex.nio.dao.NioFileInfo;

import java.util.List;

import com.dalbemex.nio.util.NioMessageUtil;

public class NioFileListMessage extends NioMessage {
    private static final long serialVersionUID = 1L;

    public List<NioFileInfo> fileinfoList;

    public NioFileListMessage() {
        messageType = NioMessageUtil.TYPE_MESSAGE_FILE_LIST;
    }
}
