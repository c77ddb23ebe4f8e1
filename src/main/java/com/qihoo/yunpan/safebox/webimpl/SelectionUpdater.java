/*
 * Brings the menus in line with the selection. The bottom menu shows while any file is checked.
 * Once a top menu exists, its count text and its select-all or deselect-all label follow the
 * checked count, with deselect offered when every listed file is checked.
 */
package com.qihoo.yunpan.safebox.webimpl;

import com.qihoo.yunpan.R;

class SelectionUpdater implements Runnable
{
    final SbDownloadManagerActivity activity;

    SelectionUpdater(SbDownloadManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        int selected = activity.adapter.getCheckedSize();
        activity.setBottomMenuVisible(selected > 0);
        if (activity.topMenu == null)
        {
            return;
        }
        activity.topMenu.setCountText(selected == 0 ? activity
                .getString(R.string.cloud_file_browser_nums_no) : activity.getString(
                R.string.cloud_file_browser_nums, selected));
        activity.topMenu
                .setButtonText(selected == activity.adapter.getCount() ? R.string.all_no_select
                        : R.string.all_select);
    }
}
