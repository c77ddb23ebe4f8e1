/*
 * Streams loaded contacts into an output stream as vCard text, batching it in a caller-supplied
 * StringBuilder and updating the owning ContactReaderSession's counters and state. Each loaded
 * contact is appended to the buffer and counted; once the buffer reaches the size threshold, its
 * whole content is encoded, written and flushed, and the buffer is emptied. Text below the
 * threshold stays in the shared buffer after the callback returns.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.env.DataEnv;
import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor.CallBack;

import java.io.OutputStream;

final class ContactWriteCallback implements CallBack {
    private final StringBuilder buffer;
    private final OutputStream output;
    private ContactReaderSession session;

    ContactWriteCallback(ContactReaderSession paramContactReaderSession, StringBuilder paramStringBuilder, OutputStream paramOutputStream) {
        session = paramContactReaderSession;
        buffer = paramStringBuilder;
        output = paramOutputStream;
    }

    @Override
    public final boolean onConatactItemLoaded(ContactInfo paramContactInfo) {
        boolean bool = false;
        // A cancelled session gets no work and false, so loading can stop.
        if (!session.isCancelled()) {
            try {// 构造contact
                buffer.append(paramContactInfo.toVCardString());
                ContactReaderSession localContactReaderSession1 = session;
                localContactReaderSession1.mCount = (1 + localContactReaderSession1.mCount);
                // The check is on characters, not bytes: a buffer of 102,450 characters is written
                // in full, and mBytesWritten grows by its encoded byte length, which can exceed
                // the character count.
                if (buffer.length() >= 102400) {// 写到文件中

                    byte[] arrayOfByte = buffer.toString().getBytes(DataEnv.CHARSET);
                    ContactReaderSession localContactReaderSession4 = session;
                    localContactReaderSession4.mBytesWritten = (arrayOfByte.length + localContactReaderSession4.mBytesWritten);
                    output.write(arrayOfByte);
                    output.flush();
                    buffer.delete(0, buffer.length());
                }
                // The state changes only from pending, so later items leave it as it is.
                if ((!session.isCancelled()) && (session.isPending())) {
                    ContactReaderSession localContactReaderSession2 = session;
                    localContactReaderSession2.setState(3);
                }
                bool = true;
                return bool;
            } catch (Exception localException) {
                if (DevEnv.bBackupDebug) {
                    Log.i("ContactReaderSession", "onConatactItemLoaded failed.", localException);
                }
                buffer.delete(0, buffer.length());
                ContactReaderSession localContactReaderSession3 = session;
                localContactReaderSession3.mCount = 0;
            }
        }
        return bool;
    }
}
