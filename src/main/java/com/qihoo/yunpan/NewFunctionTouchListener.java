/*
 * Passes each touch on the new-function screen to the activity's gesture detector.
 */
package com.qihoo.yunpan;

import android.view.MotionEvent;
import android.view.View;

final class NewFunctionTouchListener implements View.OnTouchListener {
    final SettingActivity$NewFunctionActivity activity;

    NewFunctionTouchListener(SettingActivity$NewFunctionActivity newFunctionActivity) {
        this.activity = newFunctionActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.gestureDetector.onTouchEvent(motionEvent);
        // Returning false leaves the event unconsumed, so the touched view still gets its own
        // touch handling after the detector has seen it.
        return false;
    }
}
