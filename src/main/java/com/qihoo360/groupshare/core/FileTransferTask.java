package com.qihoo360.groupshare.core;

import com.dalbemex.nearfield.dao.NioUserInfo;
import com.dalbemex.nio.dao.NioFileInfo;

/** One file on its way between two phones: which file, with whom, how far it has come. */
public class FileTransferTask {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_TRANSFERRING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_REJECTED = 3;
    public static final int STATUS_FAILED = 4;

    public final NioFileInfo fileInfo;
    /** The other phone: the receiver on the sending side, the sender on the receiving side. */
    public final NioUserInfo peer;
    public int status = STATUS_WAITING;
    public int progress;
    public int speed;

    public FileTransferTask(NioFileInfo fileInfo, NioUserInfo peer) {
        this.fileInfo = fileInfo;
        this.peer = peer;
    }

    public boolean isFinished() {
        return status == STATUS_DONE || status == STATUS_REJECTED || status == STATUS_FAILED;
    }
}
