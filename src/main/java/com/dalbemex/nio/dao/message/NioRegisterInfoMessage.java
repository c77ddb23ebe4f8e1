/*
 * A message with no fields of its own, identified only by the register-info type that its
 * constructor sets.
 */
package com.dalbemex.nio.dao.message;

import com.dalbemex.nio.util.NioMessageUtil;

public class NioRegisterInfoMessage extends NioMessage {
    private static final long serialVersionUID = 1L;

    public NioRegisterInfoMessage() {
        messageType = NioMessageUtil.TYPE_REGISTER_INFO;
    }
}
