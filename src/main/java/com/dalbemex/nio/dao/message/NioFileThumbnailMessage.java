/*
 * A message that pairs one file's details with that file's thumbnail as bytes; its constructor
 * marks it with the file-thumbnail type.
 */
package com.dalbemex.nio.dao.message;

import com.dalbemex.nio.dao.NioFileInfo;

import com.dalbemex.nio.util.NioMessageUtil;

public class NioFileThumbnailMessage extends NioMessage {
    private static final long serialVersionUID = 1L;

    public byte[] thumbnailByte;
    public NioFileInfo fileinfo;

    public NioFileThumbnailMessage() {
        messageType = NioMessageUtil.TYPE_MESSAGE_FILE_THUMBNAIL;
    }
}
