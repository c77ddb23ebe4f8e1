package com.qihoo360.groupshare.service;

import android.view.View;

/** A floating view is being touched, was let go, or the touch was cancelled; it stays up meanwhile. */
public interface FloatViewListener {
    void onFloatViewTouched(View view);

    void onFloatViewReleased(View view);

    void onFloatViewCancelled(View view);
}
