/*
 * Shows incoming results on the Test screen: each message code from 601 to 604 puts the message's
 * object text into the matching result view.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

final class TestMessageHandler extends Handler {
    final Test activity;

    TestMessageHandler(Test test) {
        this.activity = test;
    }

    @Override
    public final void handleMessage(Message message) {
        // For codes 601 to 604, message.obj must be non-null, because toString is called on it.
        // Any other code is dropped.
        switch (message.what) {
            case 601:
                this.activity.resultView1.setText(message.obj.toString());
                return;
            case 602:
                this.activity.resultView2.setText(message.obj.toString());
                return;
            case 603:
                this.activity.resultView3.setText(message.obj.toString());
                return;
            case 604:
                this.activity.resultView4.setText(message.obj.toString());
                return;
            default:
                return;
        }
    }
}
