/*
 * Dialog button that asks the shared ApManager to reconnect, using the fragment's activity as the
 * context; if the fragment is detached there is no context, and the click is ignored.
 */
package com.qihoo360.groupshare.main;

import android.content.DialogInterface;

import com.qihoo360.groupshare.core.ApManager;

/** The connection dropped mid-transfer: join the same circle again. */
public class ReconnectDialogListener implements DialogInterface.OnClickListener {
    private final ReceivingFileFragment fragment;

    public ReconnectDialogListener(ReceivingFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() != null) {
            ApManager.getInstance(fragment.getActivity()).reconnect();
        }
    }
}
