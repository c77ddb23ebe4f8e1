/*
 * A message carrying a list of user details; its constructor marks it with the register-OK type
 * through the inherited messageType field.
 */
package com.dalbemex.nio.dao.message;

import com.dalbemex.nearfield.dao.NioUserInfo;

import java.util.List;

import com.dalbemex.nio.util.NioMessageUtil;

public class NioRegisterOKMessage extends NioMessage {
    private static final long serialVersionUID = 1L;

    public List<NioUserInfo> registerinfoList;

    public NioRegisterOKMessage() {
        messageType = NioMessageUtil.TYPE_REGISTER_OK;
    }
}
