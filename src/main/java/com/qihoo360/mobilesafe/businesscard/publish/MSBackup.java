package com.qihoo360.mobilesafe.businesscard.publish;

import android.content.Context;

import com.qihoo360.mobilesafe.businesscard.session.BaseSession;
import com.qihoo360.mobilesafe.businesscard.session.ContactReaderSession;
import com.qihoo360.mobilesafe.businesscard.session.recover.ContactRecoverSession;

import java.util.Observer;

/**
 * Entry of the backup engine: packs the phone's contacts into a vCard file and restores them from
 * one. Each call runs on the caller's thread and returns a result code; the observer hears the
 * session's progress. One pack and one restore can be cancelled at a time.
 */
public class MSBackup {
    public static final int TYPE_CONTACTS = 1;

    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_DATA = 1;
    public static final int RESULT_CANCELLED = 24;
    public static final int RESULT_PACK_FAILED = 51;
    public static final int RESULT_RECOVER_FAILED = 52;

    private static volatile BaseSession packSession;
    private static volatile BaseSession recoverSession;

    /** Writes the data of the given type (TYPE_CONTACTS) to the file at path. */
    public static int pack(Context context, String path, int type, Observer observer) {
        if (type != TYPE_CONTACTS) {
            return RESULT_PACK_FAILED;
        }
        ContactReaderSession session = new ContactReaderSession(context, path);
        return run(session, observer, true);
    }

    /** Adds the contacts of the backup file at path to the phone, skipping those it holds. */
    public static int recover(Context context, String path, Observer observer) {
        return run(new ContactRecoverSession(context, path), observer, false);
    }

    public static void cancelPack() {
        BaseSession session = packSession;
        if (session != null) {
            session.cancel();
        }
    }

    public static void cancelRecover() {
        BaseSession session = recoverSession;
        if (session != null) {
            session.cancel();
        }
    }

    private static int run(BaseSession session, Observer observer, boolean pack) {
        if (observer != null) {
            session.addObserver(observer);
        }
        if (pack) {
            packSession = session;
        } else {
            recoverSession = session;
        }
        try {
            return session.run();
        } catch (Exception e) {
            return pack ? RESULT_PACK_FAILED : RESULT_RECOVER_FAILED;
        } finally {
            if (pack) {
                packSession = null;
            } else {
                recoverSession = null;
            }
            session.deleteObservers();
        }
    }
}
