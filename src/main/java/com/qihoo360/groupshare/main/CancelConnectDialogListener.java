/*
 * Dialog handler that, while its fragment is still attached, disconnects through ApManager with
 * both flags true and then finishes the host activity.
 */
package com.qihoo360.groupshare.main;

import android.content.DialogInterface;

import com.qihoo360.groupshare.core.ApManager;

/** Confirmed cancelling the connection: leave the circle and close the screen. */
public class CancelConnectDialogListener implements DialogInterface.OnClickListener {
    private final ReceivingConnectFragment fragment;

    public CancelConnectDialogListener(ReceivingConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getActivity returns null once the fragment is detached, and the click is then ignored.
        if (fragment.getActivity() != null) {
            ApManager.getInstance(fragment.getActivity()).disconnect(true, true);
            fragment.getActivity().finish();
        }
    }
}
