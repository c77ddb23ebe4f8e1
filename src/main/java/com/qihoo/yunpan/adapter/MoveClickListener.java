package com.qihoo.yunpan.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * Click handler that moves the single file held by the bound row item.
 */
final class MoveClickListener implements View.OnClickListener {
    final UploadAdapter adapter;
    private final CloseDialogListener item;

    MoveClickListener(UploadAdapter adapter, CloseDialogListener item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ArrayList list = new ArrayList();
        list.add(this.item.moveTarget.remoteFileName);
        // Busy is set and the target registered before the move is issued; all three calls share
        // one one-element list.
        this.adapter.activity.transferManager.setBusy(true);
        this.adapter.activity.transferManager.addMoveTargets(list);
        this.adapter.activity.moveHandler.move(list, true);
    }
}
