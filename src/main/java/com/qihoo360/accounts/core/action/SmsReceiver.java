/*
 * Listens for incoming SMS broadcasts while DownSmsRegister waits for a code. Each PDU in the
 * broadcast is decoded. A message from the fixed sender number is searched for a run of six
 * digits, which is handed to onSmsCodeReceived; a message from that sender without one reports
 * 20003 to listener2. Messages from other senders are skipped.
 */
package com.qihoo360.accounts.core.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SmsReceiver extends BroadcastReceiver {
    
    final DownSmsRegister owner;
    
    SmsReceiver(final DownSmsRegister registrar) {
        super();
        this.owner = registrar;
    }

    public final static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        // Priority 10000 asks for delivery ahead of lower-priority receivers of the same ordered
        // broadcast.
        intentFilter.setPriority(10000);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        return intentFilter;
    }

    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Matches six consecutive digits anywhere in the body; for "code 1234567", find() returns
     * "123456".
     */
    private final Pattern CODE_PATTERN = Pattern.compile("(\\d{6})");

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (!SMS_RECEIVED_ACTION.equals(action)) {
            return;
        }

        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // Each element is one raw PDU byte array, and each decoded message is checked on its own.
        final Object[] pdus = (Object[]) bundle.get("pdus");
        final SmsMessage[] messages = new SmsMessage[pdus.length];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
        }

        for (final SmsMessage sms : messages) {
            final String content = sms.getMessageBody();
            final String origin = sms.getOriginatingAddress();
            // The same number as DownSmsRegister.sSmsSender, written out again here.
            if (!"1069013360".equals(origin)) {
                continue;
            }
            final Matcher matcher = CODE_PATTERN.matcher(content);
            if (matcher.find()) {
                final String code = matcher.group();
                if (code != null) {
                    // The loop continues after this call, so each matching message in the same
                    // broadcast triggers its own onSmsCodeReceived.
                    owner.onSmsCodeReceived(code);
                }
            } else {
                if (owner.listener2 != null) {
                    owner.listener2.onError(10002, 20003, null);
                }
            }
        }
    }
}
