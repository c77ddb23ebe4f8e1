/*
 * The binder-facing account service. Each account call checks that the declared package belongs to
 * the calling uid and that its blacklist AccountFlags grant the needed right, then delegates to
 * AccountsModel. authClient fills the blacklist from the package signature and posts
 * MSG_SYNC_BLACKLIST, so MessageHandler runs registerClient. KeyFetchCallback later overwrites
 * that entry with the server's flags. The map is loaded from a JSON file at construction and
 * rewritten by saveBlacklist after each server reply and on persistBlacklist.
 */
package com.qihoo360.accounts.svc.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo360.accounts.ImageLoadHolder;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.ResponseCallback;
import com.qihoo360.accounts.core.action.CsAuthManager;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.core.action.request.model.PublicKeyInfo;
import com.qihoo360.accounts.signature.AccountFlags;
import com.qihoo360.accounts.signature.SignatureVerifier;
import com.qihoo360.accounts.service2.ServiceConfig;
import com.qihoo360.accounts.svc.store.AccountsModel;
import com.qihoo360.accounts.util.PackageSignatures;
import com.qihoo360.accounts.util.ServiceFlagUtils;
import com.qihoo360.accounts.util.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ServiceManagerService extends ImageLoadHolder {

	private static final String logTag = "ACCOUNT.QihooServiceManagerService";
	/**
	 * Message code handled by MessageHandler. The message obj is the package name to register with
	 * the server.
	 */
	static final int MSG_SYNC_BLACKLIST = 1;
	/**
	 * The longest value, in chars, that setUserData will store.
	 */
	private static final int MAX_VALUE_LENGTH = 128;
	final Context context;
	/**
	 * Maps a package name to its granted flags. authClient and KeyFetchCallback write it, and
	 * checkPermission reads it.
	 */
	final Map<String, AccountFlags> blacklist;
	private final PackageManager packageManager;
	/**
	 * Created at field initialisation, so messages run on the looper of the thread that constructs
	 * this service.
	 */
	private final Handler handler = new MessageHandler(this);
	AccountsModel accountService;
	
	ServiceManagerService(final Context context, final AccountsModel accountService) {
		this.context = context;
		this.accountService = accountService;
		// Wrapped as synchronized so single get and put calls from binder threads and callbacks
		// are atomic. Iteration still needs a lock on this same object, as saveBlacklist takes.
		this.blacklist = Collections.synchronizedMap(loadBlacklist(this.context));
		this.packageManager = context.getPackageManager();
	}

	/**
	 * Reads the file as a JSON array of BlacklistEntry objects and rebuilds one AccountFlags per
	 * package. A missing file gives an empty map. An I/O or JSON error ends the loop but keeps the
	 * entries read so far.
	 */
	private static HashMap<String, AccountFlags> loadBlacklist(final Context context) {
		// load persist blacklist
		final HashMap<String, AccountFlags> blist = new HashMap<String, AccountFlags>();
		final String confPath = context.getFilesDir().getPath();
		final File blacklistFile = new File(confPath + "/qihoo360_accounts_client_blacklist.dat");
		if (blacklistFile.exists()) {
			try {
				final FileInputStream closeable = new FileInputStream(blacklistFile);
				final byte[] buffer = new byte[closeable.available()];
				closeable.read(buffer);
				closeable.close();
				// Decoded with the platform default charset, the same one saveBlacklist uses
				// through getBytes().
				final String body = new String(buffer);
				final JSONArray arr = new JSONArray(body);
				for (int i = 0; i < arr.length(); i++) {
					final JSONObject json = arr.getJSONObject(i);
					final BlacklistEntry ent = BlacklistEntry.fromJson(json);
					final AccountFlags actFlag = new AccountFlags(ent.accountId, ent.flags, ent.values, ent.body);
					// A later entry for the same package replaces an earlier one. An entry without
					// pkg is stored under a null key.
					blist.put(ent.packageName, actFlag);
				}
			} catch (IOException e) {
				// just ignore this exception
			} catch (JSONException e) {
				// just ignore this exception
			}
		}
		return blist;
	}

	/**
	 * Copies the map into BlacklistEntry records while holding its lock. It then serialises and
	 * writes outside the lock, so other users of the map wait only for the copy. The file is
	 * overwritten as a whole, and write errors are dropped.
	 */
	static void saveBlacklist(final Context context, final Map<String, AccountFlags> blacklist) {
		// store a copy of original blacklist
		final List<BlacklistEntry> clone = new ArrayList<BlacklistEntry>();
		synchronized (blacklist) {
			final Iterator<String> it = blacklist.keySet().iterator();
			while (it.hasNext()) {
				final String pkg = it.next();
				final AccountFlags af = blacklist.get(pkg);
				final BlacklistEntry ent = new BlacklistEntry();
				ent.packageName = pkg;
				// Hash goes to accountId, level to values and tag to body. loadBlacklist passes
				// these back to the AccountFlags constructor in that same order.
				ent.accountId = af.getHash();
				ent.flags = af.getFlags();
				ent.values = af.getLevel();
				ent.body = af.getTag();
				clone.add(ent);
			}
		}

		// convert to JSONArray
		final JSONArray jarr = new JSONArray();
		for (final BlacklistEntry ent : clone) {
			jarr.put(ent.toJson());
		}

		final String confPath = context.getFilesDir().getPath();
		final File blacklistFile = new File(confPath + "/qihoo360_accounts_client_blacklist.dat");
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(blacklistFile);
			os.write(jarr.toString().getBytes());
			os.flush();
		} catch (IOException e) {
			// just ignore this exception
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException ignored) {
					// just ignore this exception
				}
			}
		}
	}

	/**
	 * Sends the package's first signing signature, its name hash as account id and its version
	 * code to the server through CsAuthManager. The reply goes to KeyFetchCallback. A blank name
	 * does nothing. Blank app credentials, or a package with no signatures, throw
	 * IllegalArgumentException on the thread running this method.
	 */
	void registerClient(final String pkg) {

		if (!StringUtils2.isBlank(pkg)) {
			final String mAppId = ServiceConfig.getAppId();
			final String mAppKey = ServiceConfig.getAppKey();
			final String mAuthCryptKey = ServiceConfig.getAppSecret();
			if (!StringUtils2.isBlank(mAppId) && !StringUtils2.isBlank(mAppKey) && !StringUtils2.isBlank(mAuthCryptKey)) {
				final RequestBuilder requestBuilder = new RequestBuilder(mAppId, mAppKey, mAuthCryptKey);
				final List<PublicKeyInfo> publicKeyInfoList = new ArrayList<PublicKeyInfo>();
				final PublicKeyInfo pi = new PublicKeyInfo();

				final String[] signatures = PackageSignatures.getSignatures(
						context, pkg);
				if (signatures != null && signatures.length > 0) {
					pi.publicKey = signatures[0];
				} else {
					throw new IllegalArgumentException("can't fetch public key");
				}

				// String.hashCode, so the same name always gives the same id. KeyFetchCallback
				// compares the server's account id against this value.
				pi.accountId = pkg.hashCode();
				pi.packageName = pkg;
				try {
					final PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
					// Left unset if the package manager cannot find the package.
					pi.versionCode = Integer.toString(info.versionCode);
				} catch (PackageManager.NameNotFoundException ignored) {
					// just ignore this exception
				}
				publicKeyInfoList.add(pi);
				final KeyFetchCallback cb = new KeyFetchCallback(this, pi);

				final CsAuthManager act = new CsAuthManager(context, requestBuilder, cb);
				act.authenticate(PublicKeyInfo.encodeList(publicKeyInfoList));
			}else{
				throw new IllegalArgumentException("Auth Key Parameters must be set!Have you called QihooServiceController.initAuthKeyParameter ?");
			}
		}

	}
	
	/**
	 * Passes without checks when the caller has this process's uid. Any other caller must name a
	 * package owned by its uid. It must then either be this app's own package, or have a blacklist
	 * entry with state one unset and the register flag set. Bit 4 of requestPermission also needs
	 * the bind flag, and bit 8 needs the recover flag. For example, permission 8 without the
	 * recover flag reports 20011. Every refusal reports to response when one is given, then throws
	 * SecurityException.
	 */
	private final void checkPermission(final String requestPackageName, final int requestUid,final int requestPermission, final ResponseCallback response) {

		if (Process.myUid() != requestUid) {

			// security filter
			if (!isCallerPackage(requestPackageName)) {
				if (response != null){
					reportError(response, 20008);
				}
				throw new SecurityException("Not invalid package!");
			}
			// container module call
			if (context.getPackageName().equals(requestPackageName)) {
				return;
			}

			// A package with no entry, neither loaded from disk nor set by authClient, is refused
			// with 20007.
			final AccountFlags flag = blacklist.get(requestPackageName);
			if (flag != null) {
				if (flag.isStateOneSet()) {
					if (response != null){
						reportError(response, 20008);
					}
					throw new SecurityException("Permission Deny! Not valid client app!");
				}

				if (!flag.hasRegisterFlag()) {
					if (response != null){
						reportError(response, 20009);
					}
					throw new SecurityException("Permission Deny! Need client permission!");
				}

				if ((requestPermission & 4) != 0 && !flag.hasBindFlag()) {
					if (response != null){
						reportError(response, 20010);
					}
					throw new SecurityException("Permission Deny! Need read permission!");
				}

				if ((requestPermission & 8) != 0 && !flag.hasRecoverFlag()) {
					if (response != null){
						reportError(response, 20011);
					}
					throw new SecurityException("Permission Deny! Need write permission!");
				}

			} else {
				if (response != null){
					reportError(response, 20007);
				}
				throw new SecurityException("Must authClient before use!");
			}
		}
	}
	


	/**
	 * Same stop-file test as AccountServiceImpl.start, but run on every call. A service disabled
	 * after start therefore refuses any call that invokes this.
	 */
	private final void ensureServiceEnabled() {
		final File fstop = ServiceFlagUtils.getLocalStopFile(context);
		if (fstop != null && fstop.exists()) {
			throw new IllegalStateException("disabled service do nothing");
		}
	}

	/**
	 * Each error is sent with outer code 10002 and the given detail code. A RemoteException from
	 * the caller is swallowed.
	 */
	private static void reportError(final ResponseCallback response, final int errorCode) {
		try {
			response.onError(10002, errorCode, null);
		} catch (RemoteException ignored) {
			// just ignore this exception
		}
	}

	/**
	 * True only if the name matches, case and all, one of the packages for the Binder calling
	 * uid. An empty name or an unknown uid gives false.
	 */
	private final boolean isCallerPackage(
			final String requestPackageName) {
		boolean isOK = false;
		if (!TextUtils.isEmpty(requestPackageName)) {
			final int callingUid = Binder.getCallingUid();
			final String[] packages = packageManager.getPackagesForUid(callingUid);
			if (packages != null && packages.length > 0) {
				for (int i = 0; i < packages.length; i++) {
					if (requestPackageName.equals(packages[i])) {
						isOK = true;
						break;
					}
				}
			}
		}
		return isOK;
	}

	@Override
	public final String getUserData(final QihooAccount account, final String key, final String requestPackageName, final ResponseCallback response) {

		// Needs the read bit (4). The permission check runs before the key is validated.
		checkPermission(requestPackageName, Binder.getCallingUid(), 4, response);

		// With no callback, an empty key throws. With a callback, the caller gets error 20015 and
		// the method returns null.
		if (TextUtils.isEmpty(key)) {
			if (response == null) {
				throw new IllegalArgumentException("key is null!");
			}
			reportError(response, 20015);
			return null;
		}
		return accountService.getUserData(account, key);
	}

	public final void persistBlacklist(){
		ServiceManagerService.saveBlacklist(context, blacklist);
	}

	@Override
	public final void addAccount(Bundle options, final String packageName, final ResponseCallback response) {

		// Unlike the other calls, a null response is refused before the stop-file and permission
		// checks.
		if(response == null){
			throw new IllegalArgumentException("response is null");
		}
		
		// we need check this service enable flag before call
		ensureServiceEnabled();
		
		// check package valid
		checkPermission(packageName, Binder.getCallingUid(), 4, response);
		
		final int pid = Binder.getCallingPid();
		final int uid = Binder.getCallingUid();
		if (options == null) {
			// new instance
			options = new Bundle();
		}

		// The caller's uid, pid and package are passed to the launched activity as extras. Any
		// caller-supplied values under these keys are overwritten.
		options.putInt("inner_request_uid", uid);
		options.putInt("inner_request_pid", pid);
		options.putString("inner_package_name", packageName);

		// Clears the binder identity so startActivity runs under this service's own uid. The
		// finally block restores the identity even if the launch throws.
		final long identityToken = clearCallingIdentity();
		try {
			final Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (options != null) {
				final int type = options.getInt("add_type");
				// Only an add_type equal to this exact value selects the debug activity. Any other
				// value, including the default 0 for a missing key, selects the built-in one.
				if (type == -2147418113) {
					intent.setComponent(new ComponentName(context.getApplicationInfo().packageName, "com.qihoo360.accounts.core.a.DebugAddAccountActivity"));
				} else {
					intent.setComponent(new ComponentName(context.getApplicationInfo().packageName, "com.qihoo360.accounts.core.a.BuiltinAddAccountActivity"));
				}
				intent.putExtras(options);
			}
			context.startActivity(intent);

		} finally {
			restoreCallingIdentity(identityToken);
		}
	}

	@Override
	public final void setUserData(final QihooAccount account, final String key, final String value, final String packageName, final ResponseCallback response) {

		// Needs the write bit (8).
		checkPermission(packageName, Binder.getCallingUid(), 8, response);

		if (TextUtils.isEmpty(key)) {
			if (response == null) {
				throw new IllegalArgumentException("key is null!");
			}
			reportError(response, 20015);
			return;
		}
		// A null value skips this check and goes to the store. For example, a 200-char value
		// stores nothing and reports 20018 only if a callback exists.
		if (value != null && value.length() > MAX_VALUE_LENGTH) {
			if (response != null){
				reportError(response, 20018);
			}
			return;
		}
		accountService.setUserData(account, key, value);
	}

	/**
	 * Sets the caller's blacklist entry and reports through response instead of throwing. A name
	 * not owned by the calling uid gets 20008. The same uid or this app's package succeeds without
	 * touching the map. A verified signature with the register flag stores the verifier's flags,
	 * unless an earlier entry lacks the register flag. In both of those cases it queues
	 * registerClient. A failed verification, or flags without the register flag, stores
	 * hash-derived flags and reports 20008.
	 */
	@Override
	public final void authClient(final String packageName, final ResponseCallback response) throws RemoteException {

		if (!isCallerPackage(packageName)) {
			if (response != null){
				response.onError(10002, 20008, null);
			}
			return;
		} else {
			final int uid = Binder.getCallingUid();
			if (Process.myUid() == uid) {
				if (response != null){
					response.onSuccess(null);
				}
				return;
			}

			// container module call
			if (context.getPackageName().equals(packageName)) {
				if (response != null)
					response.onSuccess(null);
				return;
			}

			final SignatureVerifier verifier = new SignatureVerifier(packageName);
			if (verifier.verifySignature(context)) {
				if (verifier.getFlags().hasRegisterFlag()) {
					final AccountFlags org = blacklist.get(packageName);
					if (org == null || org.hasRegisterFlag()) { // has no origianl package or the origianl one has registered flag
						blacklist.put(packageName, verifier.getFlags());
						if (response != null){
							response.onSuccess(null);
						}
						
					} else { // deny this bad registration
						if (response != null){
							response.onError(10002, 20008, null);
						}
					}
					// Also posted when the registration is denied, so KeyFetchCallback can still
					// replace the entry with the server's flags.
					handler.obtainMessage(MSG_SYNC_BLACKLIST,packageName).sendToTarget();
				} else { // use default flag
					final AccountFlags actflag = AccountFlags.fromHash(packageName);
					blacklist.put(packageName, actflag);
					if (response != null){
						response.onError(10002, 20008, null);
					}
				}
			} else {
				final AccountFlags actflag = AccountFlags.fromHash(packageName);
				blacklist.put(packageName, actflag);
				if (response != null){
					response.onError(10002, 20008, null);
				}
			}
		}
	}


	/**
	 * The stop file is checked first, so a disabled service throws IllegalStateException before
	 * any permission error is reported.
	 */
	@Override
	public final boolean bindAccount(final QihooAccount account, final String packageName, final ResponseCallback response) {
		
		// we need check this service enable flag before call
		ensureServiceEnabled();
		
		// check package valid
		checkPermission(packageName, Binder.getCallingUid(), 4, response);
		// Needs only the read bit (4).
		return accountService.bindAccount(account, packageName);
	}

	@Override
	public final boolean unbindAccount(final QihooAccount account, final String packageName, final ResponseCallback response) {
		
		// we need check this service enable flag before call
		ensureServiceEnabled();
		
		// check package valid
		checkPermission(packageName, Binder.getCallingUid(), 4, response);
		
		// Also needs only the read bit (4).
		return accountService.removeUserPackage(account, packageName);
	}

	@Override
	public final QihooAccount[] getAccounts(final String packageName,final ResponseCallback response) {
		
		// we need check this service enable flag before call
		ensureServiceEnabled();
		
		// check package valid
		checkPermission(packageName, Binder.getCallingUid(), 4, response);
		return accountService.getAccounts(packageName);
	}

	@Override
	public final void removeAccount(final QihooAccount account, final String packageName, final ResponseCallback response) {
		
		// we need check this service enable flag before call
		ensureServiceEnabled();
		
		// check package valid
		checkPermission(packageName, Binder.getCallingUid(), 8, response);
		
		// Needs the write bit (8). The package name is used only for the permission check and is
		// not passed to the store.
		accountService.removeAccount(account);
	}
}
