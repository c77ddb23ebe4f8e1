/*
 * Feeds each loaded SMS record into a SmsDataHelper and keeps the owning SmsReaderSession's item
 * count and state in step. Items are refused once the session is cancelled.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import com.qihoo360.mobilesafe.businesscard.sms.SmsDataAccessor.SmsLoadResultReceiver;
import com.qihoo360.mobilesafe.businesscard.sms.SmsDataHelper;
import com.qihoo360.mobilesafe.businesscard.sms.SmsInfo;

final class SmsReaderCallback implements SmsLoadResultReceiver {
    private final SmsDataHelper helper;
    private SmsReaderSession session;

    SmsReaderCallback(SmsReaderSession paramSmsReaderSession, SmsDataHelper paramSmsDataHelper) {
        session = paramSmsReaderSession;
        helper = paramSmsDataHelper;
    }

    @Override
    public final boolean onSmsInfoCreated(SmsInfo paramSmsInfo) {
        boolean bool = false;
        if ((session.isCancelled())) {
            bool = false;
        } else {

            // The record reaches the helper before the count grows, so mCount counts only records
            // already handed over.
            helper.AddSmsInfo(paramSmsInfo);
            SmsReaderSession localSmsReaderSession = session;
            localSmsReaderSession.mCount = (1 + localSmsReaderSession.mCount);
            if (!session.isCancelled() && session.isPending()) {
                session.setState(3);
            }
            bool = true;
        }
        return bool;
    }

    @Override
    public final void setTotalCount(int paramInt) {
        // The total is passed to the helper only if no item has been counted yet; otherwise start
        // is called without it.
        if (session.mCount == 0) {
            helper.start(paramInt);
        } else {
            helper.start();
        }
    }
}
