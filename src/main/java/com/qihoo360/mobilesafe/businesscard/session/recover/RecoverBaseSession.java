package com.qihoo360.mobilesafe.businesscard.session.recover;

import android.content.Context;

import com.qihoo360.mobilesafe.businesscard.session.BaseSession;

/**
 * A session that writes the items of a backup file back to the phone.
 */
public abstract class RecoverBaseSession extends BaseSession {
    protected RecoverBaseSession(Context context) {
        super(context);
    }
}
