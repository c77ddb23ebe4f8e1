/*
 * Opens the history screen on its received tab, then finishes the hosting activity, so going back
 * from the history does not return here.
 */
package com.qihoo360.groupshare.main;

import android.content.Intent;
import android.view.View;

import com.qihoo360.groupshare.history.HistoryActivity;

/** "See received files": the history's received tab. */
public class HistoryClickListener implements View.OnClickListener {
    private final ReceivingFileFragment fragment;

    public HistoryClickListener(ReceivingFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity, so the click does nothing rather than failing on a
        // null context.
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), HistoryActivity.class)
                    .putExtra(HistoryActivity.EXTRA_INIT_INDEX, HistoryActivity.TAB_RECEIVE));
            fragment.getActivity().finish();
        }
    }
}
