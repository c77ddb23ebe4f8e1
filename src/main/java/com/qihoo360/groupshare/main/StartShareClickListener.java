/*
 * Handles the share button. It gathers everything picked across the chooser's tabs, hands that to
 * ApManager as the send list, then replaces the chooser with the sending screen.
 */
package com.qihoo360.groupshare.main;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.core.PictureInfo;
import com.qihoo360.groupshare.fragment.SelectionStore;
import com.qihoo360.groupshare.utils.ToastUtils;
import com.qihoo360.groupshare.widget.ShareNoticeDialog;

import java.util.List;

/** "Share": what is picked becomes the send list and the sending screen opens. */
public class StartShareClickListener implements View.OnClickListener {
    private final ChooseToShareActivity activity;

    public StartShareClickListener(ChooseToShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<PictureInfo> picked = SelectionStore.getAllSelected();
        // With nothing picked, a toast asks the user to choose first and nothing else happens.
        if (picked.isEmpty()) {
            ToastUtils.show(activity, R.string.qihoo_fc_choose_file_first);
            return;
        }
        // If the notice dialog reports that sharing cannot go ahead, the click ends here and the
        // selection is left untouched.
        if (!ShareNoticeDialog.getInstance(activity).canShare()) {
            return;
        }
        ApManager.getInstance(activity).setSendList(picked);
        activity.startActivity(new Intent(activity, SendingActivity.class));
        // Finishing removes the chooser from the back stack, so Back from the sending screen does
        // not return to it.
        activity.finish();
    }
}
