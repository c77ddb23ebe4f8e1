/*
 * Controls the lifetime of the account store and of the ServiceManagerService binder that serves
 * it. start() builds both and starts a FlagObserver, but only if no local stop file exists. stop()
 * stops the observer, persists the blacklist and drops both objects. The started flag makes
 * repeated start or stop calls do nothing. Observer events reach handleEvent through
 * ServiceCallbackAdapter. resolveBinder hands out the manager only for an intent with a positive
 * sdk_version while no stop file exists.
 */
package com.qihoo360.accounts.svc.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo360.accounts.svc.store.AccountsModel;
import com.qihoo360.accounts.util.FlagObserver;
import com.qihoo360.accounts.util.ServiceEventListener;
import com.qihoo360.accounts.util.ServiceFlagUtils;

import java.io.File;

public final class AccountServiceImpl {

	@SuppressWarnings("unused")
	private static final String logTag = "ACCOUNT.AccountServiceImplement";
	
	AccountsModel accountService;
	private ServiceManagerService serviceManager;
	private final Context context;
	private boolean started;
    private final ServiceEventListener callback = new ServiceCallbackAdapter(this);
    private final FlagObserver lifecycle = new FlagObserver(callback);
    
	public AccountServiceImpl(Context context) {
		this.context = context;
	}
	
	/**
	 * Called through the observer callback. Event type 3 is the only one acted on: it removes the
	 * named package from every account in the store. accountService is assigned in initServices
	 * and cleared in stopServices.
	 */
	final void handleEvent(int eventType, String packageName) {
		
		if (eventType == 3) {
			accountService.removePackageFromAll(packageName);
		}
	}

	private final void initServices(){
		ServiceFlagUtils.createInUseFlag(context);
		accountService = new AccountsModel(context);
		serviceManager = new ServiceManagerService(context, accountService);
    	lifecycle.start(context);
	}
	
	private final void stopServices(){
		lifecycle.stop(context);
		serviceManager.persistBlacklist();
		serviceManager = null;
		accountService = null;
    }
	
	public final IBinder resolveBinder(final Intent intent) {
		IBinder ret = null;
		
		if (intent != null) {

			File fstop = ServiceFlagUtils.getLocalStopFile(context);
			if (fstop == null || !fstop.exists()) {
				int v = intent.getIntExtra("sdk_version", 0);
				if (v > 0) {
					// This is still null before start() or after stop(), because serviceManager is
					// only set in initServices.
					ret = serviceManager;
				}
			}
		}
		return ret;
	}

	public final void start() {
		File fstop = ServiceFlagUtils.getLocalStopFile(context);
		if (fstop == null || !fstop.exists()) {
			if (!started) {
				started = true;
				initServices();
			}
		}
	}

	public final void stop() {
		if (started) {
			started = false;
			stopServices();
		}
	}

}
