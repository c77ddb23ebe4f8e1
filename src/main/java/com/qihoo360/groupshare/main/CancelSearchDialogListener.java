/*
 * Dialog handler that finishes the connect fragment's activity; unlike the cancel-connect handler,
 * it makes no ApManager call.
 */
package com.qihoo360.groupshare.main;

import android.content.DialogInterface;

/** Confirmed stopping the search: the screen closes. */
public class CancelSearchDialogListener implements DialogInterface.OnClickListener {
    private final ReceivingConnectFragment fragment;

    public CancelSearchDialogListener(ReceivingConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens once the fragment is detached.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
