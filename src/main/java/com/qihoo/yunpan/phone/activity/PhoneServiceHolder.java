/*
 * Groups the session manager, network monitor and global error listener for a PhoneAppState, whose
 * release clears the first two.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.manager.GlobalErrorListener;
import com.qihoo.yunpan.core.manager.SessionManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;

public class PhoneServiceHolder {
	final PhoneAppState owner;
	
	public PhoneServiceHolder(PhoneAppState owner) {
		this.owner = owner;
	}
	
	public SessionManager manager;
	public NetworkMonitor networkMonitor;
	public GlobalErrorListener globalErrorListener;
}
