/*
 * A message carrying one text string; its constructor sets the inherited messageType to the text
 * type.
 */
package com.dalbemex.nio.dao.message;

import com.dalbemex.nio.util.NioMessageUtil;

public class NioTextMessage extends NioMessage {
    private static final long serialVersionUID = 1L;

    public String text;

    public NioTextMessage() {
        messageType = NioMessageUtil.TYPE_MESSAGE_TEXT;
    }
}
