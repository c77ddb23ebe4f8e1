/*
 * Toggles the selection on the chooser's current tab: fully picked becomes none, anything less
 * becomes all. The activity then refreshes its select-all state.
 */
package com.qihoo360.groupshare.main;

import android.support.v4.app.Fragment;
import android.view.View;

import com.qihoo360.groupshare.fragment.SelectableFragment;

/** Picks everything on the tab, or unpicks it when all is picked. */
public class SelectAllClickListener implements View.OnClickListener {
    private final ChooseToShareActivity activity;

    public SelectAllClickListener(ChooseToShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Fragment f = ChooseToShareActivity.getShareAdapter(activity).getItem(ChooseToShareActivity.getCurrentPage(activity));
        // A tab that is not a SelectableFragment ignores the click, and no refresh happens.
        if (f instanceof SelectableFragment) {
            SelectableFragment tab = (SelectableFragment) f;
            if (tab.isAllSelected()) {
                tab.deselectAll();
            } else {
                tab.selectAll();
            }
            activity.updateSelectAllState();
        }
    }
}
