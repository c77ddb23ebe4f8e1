/*
 * Background service that watches external image and video media for changes and, when created,
 * starts a thread that resumes pending transfers. The content observer is registered on the first
 * start command and kept in a field until onDestroy unregisters it.
 */
package com.qihoo.yunpan.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.MediaStore;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.AutoBackupObserver;
import com.qihoo.yunpan.core.util.Logger;

public class AutoBackupService extends Service {
	
	public static final String TAG = "AutoBackupService";

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; callers can only start this service.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug(TAG, "onCreate() executed");
		
		CoreManager.getInstance();
		
		// Resume checks run off the main thread, so the login, network and settings lookups don't
		// block onCreate.
		AutoResumeThread t = new AutoResumeThread(this);
		t.start();

	}
	
	AutoBackupObserver observer;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Later start commands reuse the same observer, so each service instance registers it only
		// once.
		if(observer == null) {
			observer = new AutoBackupObserver(this);
			getContentResolver()
				.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
			getContentResolver()
				.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);			
			Logger.debug(TAG, "onStartCommand() executed");
		}
		// Runs the observer's change handling right away, so each start command triggers a check
		// without waiting for a media change.
		observer.dispatchChange(false);
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}	

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(observer != null) {
			getContentResolver().unregisterContentObserver(observer);
			// Cleared so that a later start command registers a fresh observer.
			observer = null;
		}
		
		Logger.debug(TAG, "onDestroy() executed");
	}

}
