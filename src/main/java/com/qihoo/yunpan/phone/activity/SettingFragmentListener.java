/*
 * Confirm handler for clearing the cache. It closes the confirmation dialog, stores a fresh
 * CancelToken in configFragment, and asks the cache manager to delete cached files.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.phone.fragment.delete.CancelToken;

class SettingFragmentListener implements View.OnClickListener {
    private final SettingActivity activity;

    SettingFragmentListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (null != activity. clearCacheDialog) {
            activity.clearCacheDialog. dismiss();
            activity.clearCacheDialog = null;
        }
        activity.configFragment = new CancelToken();
        activity.manager.getCacheManager().clearCacheFile();
    }
}
