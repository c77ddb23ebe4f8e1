/*
 * Client-side manager that finds account service packages, binds to one of them and forwards
 * account calls to it over Binder. Work is posted to two handlers: a task handler on the caller's
 * looper receives TASK_* codes, and an event handler on the main looper receives MSG_* codes,
 * including the ones the service connection posts. The constructor loads the stored auth entries
 * and posts MSG_START. refreshAccountList fills candidateAccounts, and bindToBestAccount uses that
 * list to choose which component to bind. Until connectService stores a binder, the account calls
 * return null or false, or do nothing, instead of calling out.
 */
package com.qihoo360.accounts;

import android.accounts.AccountManagerFuture;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo360.accounts.service.AuthEntry;
import com.qihoo360.accounts.service.CsStore;
import com.qihoo360.accounts.service.ServiceDesc;
import com.qihoo360.accounts.service.ServiceInfoHolder;
import com.qihoo360.accounts.service.ServicesCache;
import com.qihoo360.accounts.core.action.AuthCallback;
import com.qihoo360.accounts.core.action.CsAuthManager;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.core.action.request.model.AccountFlag;
import com.qihoo360.accounts.core.action.request.model.PublicKeyInfo;
import com.qihoo360.accounts.multisim.MultiSimSupportMissingException;
import com.qihoo360.accounts.signature.SignatureVerifier;
import com.qihoo360.accounts.svc.ServiceConfig;
import com.qihoo360.accounts.util.PackageSignatures;
import com.qihoo360.accounts.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QihooAccountManager {
	//内部常量
	private static final int MSG_ACCOUNTS_LOADED = 1;
	/**
	 * Message codes posted to mainHandler; 11 and 12 are the values AccountServiceConnection sends
	 * on connect and disconnect.
	 */
	private static final int MSG_SERVICE_CONNECTED = 11;
	private static final int MSG_SERVICE_DISCONNECTED = 12;
	private static final int MSG_START = 21;
	private static final int MSG_BIND_READY = 22;
	private static final int MSG_SYNC = 23;
	private static final int MSG_RESET = 24;
	
	/**
	 * Task codes posted to handler; with TASK_ERROR the error code travels in arg1, 20013 when
	 * binding fails and 20014 when the binder yields no service interface.
	 */
	private static final int TASK_LOAD = 1;
	private static final int TASK_RESET = 2;
	private static final int TASK_ERROR = 3;

	private static final String TAG = "ACCOUNT.QihooAccountManager";
    //内部静态方法
	private static boolean alwaysTrue(){
		return true;
	}
	private static boolean alwaysTrueStub(){
		return true;
	}

	/**
	 * Broadcasts a cancel notice for the request with serial number sn; receivers read the number
	 * from the request_sn extra.
	 */
	public static final void sendOperationCanceled(Context context, long sn) {
        Intent intent = new Intent("com.qihoo360.accounts.action.OPERATION_CANCELED");
        intent.putExtra("request_sn", sn);
        context.sendBroadcast(intent);
    }
    /**
     * Finds the first flag entry whose hash equals the hashCode of the service's package name, and
     * decides by bit 0 of its flags; no match counts as unflagged. Example: flags 3 has bit 0 set
     * and gives true, while flags 2 gives false.
     */
    private static boolean hasFlaggedAccount(ServiceInfoHolder<ServiceDesc> service, List<AccountFlag> flags) {
    	int hash = service.value.packageName.hashCode();
		for (int i = 0; i < flags.size(); i++) {
			AccountFlag flag = flags.get(i);
			if (hash == flag.hash) {
				return ((flag.flags & 1) != 0);
			}
		}
		return false;
	}
    /**
     * Keeps the services whose package has no flag entry with bit 0 set; the result follows
     * HashMap key order, not insertion order.
     */
    static ArrayList<ServiceInfoHolder<ServiceDesc>> filterUnflagged(HashMap<Integer, ServiceInfoHolder<ServiceDesc>> accountsByHash,
    		List<AccountFlag> flags) {
    	Collection<Integer> hashes = accountsByHash.keySet();
		ArrayList<ServiceInfoHolder<ServiceDesc>> accounts = new ArrayList<ServiceInfoHolder<ServiceDesc>>();
		for (Integer hash: hashes) {
			ServiceInfoHolder<ServiceDesc> account = accountsByHash.get(hash);
			if (!hasFlaggedAccount(account, flags))
				accounts.add(account);
		}
		return accounts;
	}
	//内部成员变量
	final Context context;
    
    /**
     * Remote service interface; null until connectService succeeds and again after unbind, and
     * each account call checks it before calling out.
     */
    IAccountService accountService;
    
    final ServiceConnection serviceConnection = new AccountServiceConnection(this);
	/**
	 * Package name to auth entry, filled from the stored auth file in the constructor; packages
	 * listed here are left out of candidateAccounts.
	 */
	final Map<String, AuthEntry> boundPackages = new HashMap<String, AuthEntry>();
	/**
	 * True only between a successful bindService and unbind; it stops a second bind and gates
	 * StoreSyncListener.
	 */
	boolean bound;
	final TaskHandler handler;
	final EventHandler mainHandler;
	private final AccountEventListener accountCallback = new StoreSyncListener(this);
	private final AccountsMonitor accountHelper;
	final ServicesCache accountStore;
	final AccountCallback listener;
	final RequestBuilder clientInfo;
	/**
	 * Verified services keyed by package name hashCode; two packages with the same hash keep only
	 * the later one.
	 */
	HashMap<Integer, ServiceInfoHolder<ServiceDesc>> accountsByHash;
	/**
	 * Verified services whose package is not yet in boundPackages; the binding code picks from
	 * this list.
	 */
	List<ServiceInfoHolder<ServiceDesc>> candidateAccounts;
	final Intent bindIntent;
	final AuthCallback syncCallback = new AuthFileWriter(this);
	final EmptyListener serviceCallback = new MessageForwarder(this);
	
	//构造方法
	public QihooAccountManager(Context context, AccountCallback listener, Looper looper, String accessKey, String appKey, String appSecret) {
		// Only the application context is kept, so the manager holds no reference to an activity
		// passed in.
		this.context = context.getApplicationContext();
		Context host = context.getApplicationContext();
		this.listener = listener;
		this.clientInfo = new RequestBuilder(accessKey, appKey, appSecret);
		this.accountStore = new ServicesCache(this.context);
		this.accountHelper = new AccountsMonitor(this.context, accountCallback);
		// sdk_version 1 travels with every bind request; the target component is set later by the
		// binding code.
		this.bindIntent = new Intent("com.qihoo360.accounts.action.START_SERVICE");
		this.bindIntent.putExtra("sdk_version", 1);
		// Tasks run on the caller's looper, while events go to the main looper, the thread on
		// which Android delivers service connection callbacks.
		this.handler = new TaskHandler(this, looper);
		this.mainHandler = new EventHandler(this, host.getMainLooper());
		//Check for multisim support is needed
		if (ServiceConfig.running && !Utils.hasMultiSimSupport(this.context)) {
			// Thrown after both handlers exist but before the auth file is read or MSG_START is
			// posted, so a failed construction queues no message.
			throw new MultiSimSupportMissingException();
		}
		// Fills boundPackages before MSG_START is posted, so the first event handling already sees
		// the stored entries.
		CsStore.loadAuthFile(this.context, this.boundPackages);
		//Start and send the first message to handler
		this.mainHandler.obtainMessage(MSG_START).sendToTarget();
	}
	//内部服务操作
	final void connectService(IBinder service) {
        // Any failure from asInterface is swallowed and leaves the field unchanged, so the null
        // check below reports it as error 20014.
        try {
            this.accountService = AccountServiceStub.asInterface(service);
        }
        catch (Throwable t) {
            
        }
        if (this.accountService == null) {
        	this.handler.obtainMessage(TASK_ERROR, 20014, 0).sendToTarget();
        } else {
        	// Success is reported on the main looper; the binder is already stored by then.
        	this.mainHandler.obtainMessage(MSG_BIND_READY).sendToTarget();
        }
    }
	/**
	 * Does nothing when not connected; a RemoteException from setUserData is rethrown as an
	 * unchecked exception.
	 */
	private void sendAccountRequest(QihooAccount account, String token2, String action) {
		if (this.accountService == null)
            return;
        try {
            this.accountService.setUserData(account, token2, action, this.context.getPackageName(), null);
        }
        catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rebuilds the verified and candidate lists from the service cache, starts authentication for
     * the verified packages, and posts MSG_ACCOUNTS_LOADED in both branches. With no services, the
     * two lists keep their earlier contents.
     */
    void refreshAccountList() {
    	List<ServiceInfoHolder<ServiceDesc>> services = this.accountStore.getServices();
        if (services != null && services.size() > 0) {
        	this.candidateAccounts = new ArrayList<ServiceInfoHolder<ServiceDesc>>();
        	this.accountsByHash = new HashMap<Integer, ServiceInfoHolder<ServiceDesc>>();        	
        	for (int i = 0; i < services.size(); i++) {
				ServiceInfoHolder<ServiceDesc> holder = services.get(i);
				String packageName = holder.componentName.getPackageName();
				SignatureVerifier verifier = new SignatureVerifier(packageName);
				// Check signature and flags
				if (verifier.verifySignature(this.context) && verifier.getFlags().isValid()) {
					this.accountsByHash.put(packageName.hashCode(), holder);
					// Packages already in boundPackages stay in accountsByHash for authentication
					// but are not offered as candidates for binding.
					if (!this.boundPackages.containsKey(packageName)) {
						this.candidateAccounts.add(holder);
					}
				}
			}
			if (this.accountsByHash.size() > 0) {
				CsAuthManager manager = new CsAuthManager(this.context, this.clientInfo, this.syncCallback);
				// buildAccountInfo throws when a package has no public key, which ends this method
				// before MSG_ACCOUNTS_LOADED is posted.
				String accountInfo = buildAccountInfo(this.accountsByHash);
				manager.authenticate(accountInfo);
			}
			this.mainHandler.obtainMessage(MSG_ACCOUNTS_LOADED).sendToTarget();
		} else {
			this.mainHandler.obtainMessage(MSG_ACCOUNTS_LOADED).sendToTarget();
		}
	}
    /**
     * Encodes one PublicKeyInfo per verified package: its hash key, its package name, its version
     * as a decimal string and the first public key of its signatures, so version 7 becomes "7".
     * Entries follow HashMap key order.
     */
    private String buildAccountInfo(HashMap<Integer, ServiceInfoHolder<ServiceDesc>> accountByHash2) {
		Collection<Integer> keysCol = accountByHash2.keySet();
		Iterator<Integer> iter = keysCol.iterator();
		List<PublicKeyInfo> accountInfo = new ArrayList<PublicKeyInfo>();
		while (iter.hasNext()) {
			int hash = iter.next();
			ServiceInfoHolder<ServiceDesc> holder = accountByHash2.get(hash);
			PublicKeyInfo info = new PublicKeyInfo();
			String[] publicKeys = PackageSignatures.getPublicKeys(this.context, holder.value.packageName);
			if (publicKeys != null && publicKeys.length > 0) {
				info.publicKey = publicKeys[0];
			} else {
				throw new IllegalArgumentException("can't fetch public key");
			}
			info.hash = hash;
			info.packageName = holder.value.packageName;
			info.version = Integer.toString(holder.value.version);
			accountInfo.add(info);
		}
		return PublicKeyInfo.encode(accountInfo);
	}

	void registerCallback() {
		// Asks the service to verify this app by its package name; the answer is delivered to
		// serviceCallback.
		if (this.accountService == null) {
            return;
        }
        try {
            String packageName = this.context.getApplicationInfo().packageName;
            this.accountService.verifyClient(packageName, serviceCallback);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
	}
	
	//Inner logic, bind to best account
	final void bindToBestAccount() {
		// A call while bound returns at once, so a second bind through serviceConnection is not
		// started.
		if (this.bound) {
			return;
		}
		boolean found = false;
		ComponentName component = null;
		//pick the best account
		ServiceInfoHolder<ServiceDesc> firstByCreate = null;
		ServiceInfoHolder<ServiceDesc> firstByInstall = null;
		ServiceInfoHolder<ServiceDesc> firstByModify = null;
		
		List<ServiceInfoHolder<ServiceDesc>> accounts = this.candidateAccounts;
		if (accounts != null && accounts.size() != 0) {
			 // For install, create and modify time separately, keeps the account with the earliest
			 // non-zero value, and a holder whose time is zero is replaced by the next account.
			 // Example: install times 0, 5 and 3 give A, then B because A's time is 0, then C
			 // because 3 is less than 5.
			 for (ServiceInfoHolder<ServiceDesc> account : accounts) {
				 if ( firstByInstall == null
					|| (account.value.installTime !=0 && account.value.installTime < firstByInstall.value.installTime)
					|| firstByInstall.value.installTime == 0) {
					 firstByInstall = account;
				 }
				 if ( firstByCreate == null
					|| (account.value.createdTime !=0 && account.value.createdTime < firstByCreate.value.createdTime)
					|| firstByCreate.value.createdTime == 0) {
					 firstByCreate = account;
				 }
				 if (firstByModify == null
					|| (account.value.modifyTime != 0 && account.value.modifyTime < firstByModify.value.modifyTime)
					|| firstByModify.value.modifyTime == 0) {
					 firstByModify = account;
				 }
			 }
			// Install time decides first; create time is used only if the install winner has zero,
			// and modify time if both are zero. When every modify time is also zero, the last
			// listed account is chosen.
			if (firstByInstall.value.installTime != 0) {
				component = firstByInstall.componentName;
			} else if (firstByCreate.value.createdTime != 0) {
				component = firstByCreate.componentName;
			} else {
				component = firstByModify.componentName;
			}
		}
		//found the best account or not
		if (component != null) {
			found = true;
			// bindIntent is shared, so it keeps this component after the call returns.
			this.bindIntent.setComponent(component);
		}
		//the local service component is built but not used
		if (!found) {
			String packageName = this.context.getPackageName();
			component = new ComponentName(packageName, "com.qihoo360.accounts.svc.svc.AccountService");
		}
		// No candidate, or bindService returning false, becomes task error 20013; bound stays
		// false, so a later call may try again.
		if ((!found) || (!this.context.bindService(this.bindIntent, this.serviceConnection, Context.BIND_AUTO_CREATE))) {
			this.handler.obtainMessage(TASK_ERROR, 20013, 0).sendToTarget();
			return;
		}
		this.bound = true;
	}
	/**
	 * Clears accountService before unbinding so that calls made meanwhile return early; exceptions
	 * from unbindService are ignored and bound is reset either way.
	 */
	final void unbind() {
		if (this.bound) {
			this.accountService = null;
			this.bound = false;
			try {
				this.context.unbindService(this.serviceConnection);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Runs the same selection and binding steps as bindToBestAccount and reports the same error
	 * code on failure.
	 */
	private final void bindFallback() {
		if (this.bound) {
			return;
		}
		boolean found = false;
		ComponentName component = null;
		//pick the best account
		ServiceInfoHolder<ServiceDesc> firstByCreate = null;
		ServiceInfoHolder<ServiceDesc> firstByInstall = null;
		ServiceInfoHolder<ServiceDesc> firstByModify = null;
		
		List<ServiceInfoHolder<ServiceDesc>> accounts = this.candidateAccounts;
		if (accounts != null && accounts.size() != 0) {
			 for (ServiceInfoHolder<ServiceDesc> account : accounts) {
				 if ( firstByInstall == null
					|| (account.value.installTime !=0 && account.value.installTime < firstByInstall.value.installTime)
					|| firstByInstall.value.installTime == 0) {
					 firstByInstall = account;
				 }
				 if ( firstByCreate == null
					|| (account.value.createdTime !=0 && account.value.createdTime < firstByCreate.value.createdTime)
					|| firstByCreate.value.createdTime == 0) {
					 firstByCreate = account;
				 }
				 if (firstByModify == null
					|| (account.value.modifyTime != 0 && account.value.modifyTime < firstByModify.value.modifyTime)
					|| firstByModify.value.modifyTime == 0) {
					 firstByModify = account;
				 }
			 }
			if (firstByInstall.value.installTime != 0) {
				component = firstByInstall.componentName;
			} else if (firstByCreate.value.createdTime != 0) {
				component = firstByCreate.componentName;
			} else {
				component = firstByModify.componentName;
			}
		}
		//found the best account or not
		if (component != null) {
			found = true;
			this.bindIntent.setComponent(component);
		}
		//the local service component is built but not used
		if (!found) {
			String packageName = this.context.getPackageName();
			component = new ComponentName(packageName, "com.qihoo360.accounts.svc.svc.AccountService");
		}
		if ((!found) || (!this.context.bindService(this.bindIntent, this.serviceConnection, Context.BIND_AUTO_CREATE))) {
			this.handler.obtainMessage(TASK_ERROR, 20013, 0).sendToTarget();
			return;
		}
		this.bound = true;
	}
	/**
	 * Drops the connection first, then asks the task handler to reset.
	 */
	private final void resetBinding() {
		this.unbind();
		this.handler.obtainMessage(TASK_RESET).sendToTarget();
	}
	final void notifyReady() {
		this.handler.obtainMessage(TASK_LOAD).sendToTarget();
	}
	private final void notifyBindError() {
		this.handler.obtainMessage(TASK_ERROR, 20013, 0).sendToTarget();
	}
	/**
	 * Ranks candidates by the same earliest-time rules as bindToBestAccount but only returns the
	 * chosen component, or null when there are no candidates.
	 */
	private final ComponentName pickBestAccount() {
		//pick the best account
		ServiceInfoHolder<ServiceDesc> firstByCreate = null;
		ServiceInfoHolder<ServiceDesc> firstByInstall = null;
		ServiceInfoHolder<ServiceDesc> firstByModify = null;
		
		List<ServiceInfoHolder<ServiceDesc>> accounts = this.candidateAccounts;
		if (accounts != null && accounts.size() != 0) {
			 for (ServiceInfoHolder<ServiceDesc> account : accounts) {
				 if ( firstByInstall == null
					|| (account.value.installTime !=0 && account.value.installTime < firstByInstall.value.installTime)
					|| firstByInstall.value.installTime == 0) {
					 firstByInstall = account;
				 }
				 if ( firstByCreate == null
					|| (account.value.createdTime !=0 && account.value.createdTime < firstByCreate.value.createdTime)
					|| firstByCreate.value.createdTime == 0) {
					 firstByCreate = account;
				 }
				 if (firstByModify == null
					|| (account.value.modifyTime != 0 && account.value.modifyTime < firstByModify.value.modifyTime)
					|| firstByModify.value.modifyTime == 0) {
					 firstByModify = account;
				 }
			 }
			if (firstByInstall.value.installTime != 0) {
				return firstByInstall.componentName;
			} else if (firstByCreate.value.createdTime != 0) {
				return firstByCreate.componentName;
			} else {
				return firstByModify.componentName;
			}
		}
		return null;
	}
	/**
	 * Looks for the account service again and binds to it; the outcome reaches the listener.
	 */
	public final void connect() {
		this.mainHandler.obtainMessage(MSG_START).sendToTarget();
	}
	/** The service accepted this client: the manager is ready for calls. */
	final void handleInitResult() {
		notifyReady();
	}
	/** The service refused this client. */
	final void handleInitError() {
		notifyBindError();
	}
	//
	public final void requestRefresh() {
		// Removing any pending MSG_ACCOUNTS_LOADED before posting makes a burst of refresh
		// requests collapse into one event.
		this.mainHandler.removeMessages(MSG_ACCOUNTS_LOADED);
		this.mainHandler.obtainMessage(MSG_ACCOUNTS_LOADED).sendToTarget();
	}
	/**
	 * Copies the request into a new Bundle before handing it to addAccount; the result is null
	 * whether or not the call was sent.
	 */
	private AccountManagerFuture<Bundle> sendBundle(Bundle requestData) {
		Bundle newBundle = new Bundle();
		if (requestData != null)
			newBundle.putAll(requestData);
    	if (this.accountService == null) {
    		return null;
		}
    	try {
			EmptyListener callback = new EmptyListener();
			this.accountService.addAccount(newBundle, this.context.getPackageName(), callback);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
		return null;
		
	}
	//增，查，删，改
	public final boolean addAccount(QihooAccount account) {
		// The local store is written before the connection check, so a disconnected manager still
		// records the account there and returns false.
		if (account == null)
            throw new IllegalArgumentException("account is null");
		if (ServiceConfig.store != null) {
			ServiceConfig.store.addAccount(this.context, account);
		}
		if (this.accountService == null)
            return false;
        try {
            return this.accountService.putAccount(account, this.context.getPackageName(), null);
        }
        catch (RemoteException e) {
            throw new RuntimeException(e);
        }
	}
    /**
     * Stores the account on behalf of another package; unlike addAccount, it does not touch the
     * local store.
     */
    public final boolean addAccountForPackage(QihooAccount account, String packageName) {
    	if ((account == null) || TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("account is null or packageName is empty");
        }
    	if (this.accountService == null)
            return false;
        try {
            return this.accountService.putAccount(account, packageName, null);
        }
        catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
	
	/**
	 * Unbinding first makes StoreSyncListener ignore any monitor events that arrive while the
	 * monitor is being unregistered.
	 */
	public final void release() {
		this.unbind();
		this.accountHelper.unregister();
		this.accountStore.unregister();
	}
	
	/**
	 * As in addAccount, the local store is updated first; the result is false when not connected.
	 */
	public final boolean removeAccount(QihooAccount account) {
		if(account==null){
			throw new IllegalArgumentException("account is null");
		}else{
			if (ServiceConfig.store != null) {
				ServiceConfig.store.removeAccount(this.context, account);
			}
		}
		
		boolean removed = false;
		
		if(this.accountService!=null){
			try{
				removed = this.accountService.removeAccount(account,this.context.getPackageName(),null);
			}catch (RemoteException e) {
		            throw new RuntimeException(e);
		        }
		}
		
		return removed;
	}
	
	/**
	 * Only the service is updated; without a connection the call does nothing.
	 */
	public final void updateAccount(QihooAccount account) {
		
		if(account == null){
			throw new IllegalArgumentException("account is null");
		}
		
		if(this.accountService!=null){
			try {
				this.accountService.updateAccount(account, this.context.getPackageName(), null);
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Null when not connected; otherwise the array the service returns for this package.
	 */
	public final QihooAccount[] getAccounts() {
		QihooAccount[] accounts = null;
		
		if(this.accountService!=null){
			try {
				accounts = this.accountService.getAccounts(this.context.getPackageName(),null);
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		}
		
		return accounts;
	}
    /**
     * Reads the account's value for action through getUserData; null when not connected.
     */
    private String getAccountToken(QihooAccount account, String action) {
		if(this.accountService == null)
			return null;
		try {
			return this.accountService.getUserData(account, action, this.context.getPackageName(), null);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}
}
