/*
 * Packs the phone's contacts into one vCard file. It counts the contacts, creates the file, and
 * has ContactAccessor pass each contact to a ContactWriteCallback. That callback shares this
 * session, a text buffer and the open stream. Afterwards the buffer's remaining text is written,
 * and observers hear PENDING then DONE.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import android.content.Context;

import com.qihoo360.mobilesafe.businesscard.env.DataEnv;
import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Packs every contact of the phone as vCard text into one file.
 */
public class ContactReaderSession extends BackupReaderBaseSession {
    private final String path;

    public ContactReaderSession(Context context, String path) {
        super(context);
        this.path = path;
    }

    @Override
    public int run() {
        ContactAccessor accessor = ContactAccessor.getInstance();
        setTotalCount(accessor.loadContactCount(getContext().getContentResolver()));
        // An empty address book returns RESULT_NO_DATA before any file is created or any state is
        // sent.
        if (getTotalCount() == 0) {
            return MSBackup.RESULT_NO_DATA;
        }
        File file = new File(path);
        // Creates missing parent folders so that FileOutputStream can open the path.
        file.getParentFile().mkdirs();
        StringBuilder buffer = new StringBuilder();
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            setState(STATE_PENDING);
            accessor.loadContacts(getContext().getContentResolver(), new ContactWriteCallback(this, buffer, output));
            // A cancel closes the stream and deletes the partial file. Output is set to null so
            // that finally does not close it a second time.
            if (isCancelled()) {
                output.close();
                output = null;
                file.delete();
                return MSBackup.RESULT_CANCELLED;
            }
            // A count of zero returns RESULT_PACK_FAILED without sending STATE_DONE.
            if (mCount == 0) {
                return MSBackup.RESULT_PACK_FAILED;
            }
            // The text is encoded with DataEnv.CHARSET, and mBytesWritten grows by the encoded
            // byte length, not the char count.
            byte[] rest = buffer.toString().getBytes(DataEnv.CHARSET);
            output.write(rest);
            mBytesWritten += rest.length;
        } catch (IOException e) {
            return MSBackup.RESULT_PACK_FAILED;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // the result stands
                }
            }
        }
        setState(STATE_DONE);
        return MSBackup.RESULT_OK;
    }
}
