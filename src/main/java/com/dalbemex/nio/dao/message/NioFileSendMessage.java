/*
 * A message that names one file to send by id, name and path, and is marked by its constructor
 * with the file-send type.
 */
package com.dalbemex.nio.dao.message;

import com.dalbemex.nio.util.NioMessageUtil;

public class NioFileSendMessage extends NioMessage {
    private static final long serialVersionUID = 1L;

    public long fileID;
    public String fileName;
    public String filePath;

    public NioFileSendMessage() {
        messageType = NioMessageUtil.TYPE_MESSAGE_FILE_SEND;
    }
}
