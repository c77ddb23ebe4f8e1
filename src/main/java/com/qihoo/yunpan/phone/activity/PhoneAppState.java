/*
 * Holds the phone client's per-session objects in public fields: user, services, storage folders,
 * resources and preferences. It also tracks a paused flag. release drops every reference and
 * releases the session manager; pause marks the state paused and pauses that manager.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.db.CoreService;
import com.qihoo.yunpan.core.util.AppLifecycle;
import com.qihoo.yunpan.core.util.SettingsStore;

import java.io.File;

public class PhoneAppState implements AppLifecycle {
	
	public CoreService manager;
	public User user;
	public SettingsStore dataCache;
	public Resources resources;
	public File cacheDir;
	public File filesDir;
	public File externalDir;
	public File tempDir;
	public ContentResolver contentResolver;
	public SharedPreferences preferences;
	
	public PhoneServiceHolder services = new PhoneServiceHolder(this);
	
	@Override
	public void release() {
		this.manager = null;
		this.user = null;
		this.dataCache = null;
		this.resources = null;
		this.cacheDir = null;
		this.filesDir = null;
		this.externalDir = null;
		this.tempDir = null;
		this.preferences = null;
		this.contentResolver = null;
		this.services.manager.release();
		this.services.manager = null;
		this.services.networkMonitor = null;
	}
	
	/**
	 * Active means a user is set and pause has not been called.
	 */
	public boolean isActive() {
		return this.user != null && !this.paused;
	}
 
	private boolean paused = false;
	/**
	 * Must be called before release, which sets services.manager to null.
	 */
	@Override
	public void pause() {
		this.paused = true;
		this.services.manager.pause();
	}
	
	@Override
	public boolean isPaused() {
		return this.paused;
	}
}
