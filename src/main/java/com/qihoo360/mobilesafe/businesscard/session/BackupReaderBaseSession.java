package com.qihoo360.mobilesafe.businesscard.session;

import android.content.Context;

/**
 * A session that reads the phone's data into a backup file.
 */
public abstract class BackupReaderBaseSession extends BaseSession {
    /** Bytes of the backup file written so far. */
    public long mBytesWritten = 0;

    protected BackupReaderBaseSession(Context context) {
        super(context);
    }
}
