/*
 * Inserts each parsed SMS record into the device store through SmsDataAccessor, skipping ones that
 * already exist, and reports progress to the owning SmsRecoverSession.
 */
package com.qihoo360.mobilesafe.businesscard.session.recover;

import com.qihoo360.mobilesafe.businesscard.sms.SmsDataAccessor;
import com.qihoo360.mobilesafe.businesscard.sms.SmsDataHelper.SmsParseResultReceiver;
import com.qihoo360.mobilesafe.businesscard.sms.SmsInfo;

final class SmsRecoverCallback implements SmsParseResultReceiver {
    private final SmsDataAccessor accessor;
    private SmsRecoverSession session;

    SmsRecoverCallback(SmsRecoverSession paramSmsRecoverSession, SmsDataAccessor paramSmsDataAccessor) {
        session = paramSmsRecoverSession;
        accessor = paramSmsDataAccessor;
    }

    @Override
    public final boolean onSmsInfoParsed(SmsInfo paramSmsInfo) {
        boolean bool = false;
        if (!session.isCancelled()) {
            // The final flag is true when mCount equals total minus one; with a total of 50 that
            // is at mCount 49. mCount counts only inserts that returned true.
            if (accessor.insertSmsRecordSkipIfAlreadyExists(session.getContext(),
                    paramSmsInfo, session.mCount == session.getTotalCount() - 1)) {
                session.mCount = (1 + session.mCount);
                // Progress state is set only on every tenth counted insert, such as the 10th or
                // 20th.
                if (session.mCount % 10 == 0) {
                    session.setState(3);
                }
                bool = true;

            }

        }
        return bool;
    }

    @Override
    public final void setCount(int paramInt) {
        // The session's total is set before the state update, so progress reflects the new count.
        session.setTotalCount(paramInt);
        session.setState(3);
    }
}
