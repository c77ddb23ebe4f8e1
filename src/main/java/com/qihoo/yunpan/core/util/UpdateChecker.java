package com.qihoo.yunpan.core.util;

import android.app.Activity;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.upgrade.UpgradeConfig;

/**
 * The main screen's update check at start: at most once a day (or when an upgrade is forced,
 * UpgradeConfig), the update server is asked through TransferController; the answer comes as
 * 203161601 of type 0, which the main screen offers.
 */
public class UpdateChecker {

    public void start(Activity activity) {
        UpgradeConfig config = new UpgradeConfig(activity);
        CoreManager manager = CoreManager.getInstanceIfExists();
        if (manager == null || !config.shouldCheckUpgrade()) {
            return;
        }
        config.recordCheckTime(config.isForceUpgrade());
        new TransferController(activity).check(manager, config.isForceUpgrade(), 0);
    }
}
