/*
 * Confirm handler for leaving during receive. It disconnects through ApManager with both flags
 * set, then finishes the fragment's activity.
 */
package com.qihoo360.groupshare.main;

import android.content.DialogInterface;

import com.qihoo360.groupshare.core.ApManager;

/** Confirmed leaving while receiving: the circle is left and the screen closes. */
public class BackHomeDialogListener implements DialogInterface.OnClickListener {
    private final ReceivingFileFragment fragment;

    public BackHomeDialogListener(ReceivingFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A detached fragment has no activity, so the click then does nothing.
        if (fragment.getActivity() != null) {
            ApManager.getInstance(fragment.getActivity()).disconnect(true, true);
            fragment.getActivity().finish();
        }
    }
}
