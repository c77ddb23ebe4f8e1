package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.util.ActionListener;

/**
 * Passes the upload manager's answers (137625614 jobs cancelled, 137625613 jobs created) to the
 * backup's own thread.
 */
class UploadCallback implements ActionListener {
    final BackupManager owner;

    UploadCallback(BackupManager owner) {
        this.owner = owner;
    }

    @Override
    public Object actionPerformed(int what, Object... params) {
        owner.sendMessage(what, params);
        return null;
    }
}
