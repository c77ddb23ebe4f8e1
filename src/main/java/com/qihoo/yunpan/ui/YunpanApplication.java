/*
 * Initializes the app's shared components in a fixed order when the process starts, then starts
 * the auto-backup service.
 */
package com.qihoo.yunpan.ui;

import android.content.Intent;
import android.view.ViewConfiguration;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.service.AutoBackupService;
import com.qihoo.yunpan.core.util.ServiceBootstrap;
import com.qihoo.yunpan.phone.SSOManager;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.thumbnail.ThumbnailLoader;
import com.qihoo.yunpan.upgrade.Upgrader;

import java.lang.reflect.Field;

public class YunpanApplication extends YunpanApp {
	public SSOManager deviceStats = new SSOManager();

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.init(this);

		Upgrader.upgradeIfNeeded(this);
		CoreManager.init(this);
		ThumbnailLoader thumbnailLoader = new ThumbnailLoader(this);
		// One ThumbnailLoader serves as both the disk cache's file name generator and its
		// downloader; the null folder and displayer take initImageLoader's defaults.
		ImageLoadHelper.initImageLoader(this, null, null, thumbnailLoader, thumbnailLoader);

		deviceStats.init(this);

		ServiceBootstrap serviceBootstrap = new ServiceBootstrap();
		serviceBootstrap.init(this);

		// Pretend there is no hardware menu key so the overflow menu is always shown
		try {
			// Any failure, such as the field not existing, is ignored and leaves the platform's
			// menu-key setting as it was.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
		}

		// Started last, after every component above is initialized.
		Intent intent = new Intent(this, AutoBackupService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}
}
