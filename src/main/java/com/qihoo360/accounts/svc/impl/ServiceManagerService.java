/*
 * Binder stub that serves account reads and writes to other apps, guarding them with a
 * package-to-permission map kept in memory and saved as JSON in the app's files dir. verifyClient
 * is the entry point for a new caller. It checks that the calling uid owns the named package,
 * verifies the package locally through ClientVerifier, records the outcome in the map and posts a
 * message so ServiceHandler runs registerClient; AccountCallback then writes the server's answer
 * back into the map. The account methods call ensureEnabled and then checkPermission, with 4 for
 * reads or 8 for writes, before touching the AccountsModel.
 */
package com.qihoo360.accounts.svc.impl;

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

import com.qihoo360.accounts.AccountResponse;
import com.qihoo360.accounts.AccountServiceStub;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.auth.ClientPermission;
import com.qihoo360.accounts.auth.ClientVerifier;
import com.qihoo360.accounts.core.action.CsAuthManager;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.core.action.request.model.PublicKeyInfo;
import com.qihoo360.accounts.svc.ServiceConfig;
import com.qihoo360.accounts.svc.store.AccountsModel;
import com.qihoo360.accounts.util.PackageSignatures;
import com.qihoo360.accounts.util.ServiceFlags;
import com.qihoo360.accounts.util.StreamUtil;
import com.qihoo360.accounts.util.TextCheck;
import com.qihoo360.mobilesafe.compat.PackageCompat;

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

class ServiceManagerService extends AccountServiceStub {

    private static final String TAG = "ACCOUNT.QihooServiceManagerService";

    /**
     * The only message ServiceHandler acts on; its obj carries the package name to register.
     */
    static final int MSG_BLACKLIST_CHANGED = 0x1;

    /**
     * setUserData refuses longer values. For example, a 129-character value is reported through
     * the callback with 20018 and never stored.
     */
    private static final int MAX_VALUE_LENGTH = 128;

    private final PackageManager manager;

    /**
     * Resolved once at construction. ensureEnabled tests its existence on every call, so creating
     * or deleting the file takes effect without restarting the stub.
     */
    private final File flagFile;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the stub, so
     * registerClient runs there rather than on the binder thread.
     */
    private final Handler handler = new ServiceHandler(
            ServiceManagerService.this
    );
    final Context context;
    AccountsModel store;


    /**
     * Synchronized wrapper, because binder calls, AccountCallback and loadBlacklist's result all
     * share it; iteration must hold its lock, as saveBlacklist does.
     */
    final Map<String, ClientPermission> blacklist;


    /**
     * Loads the saved blacklist from disk synchronously, so construction does file I/O on the
     * caller's thread.
     */
    ServiceManagerService(Context context, AccountsModel cache) {
        this.context = context;
        this.store = cache;
        this.manager = this.context.getPackageManager();
        this.blacklist = Collections.synchronizedMap(loadBlacklist(this.context));
        this.flagFile = ServiceFlags.getDisableFile(this.context);
    }

    
    /**
     * Reads the whole file into one buffer and parses it as a JSON array of BlacklistEntry
     * objects. A missing file gives an empty map. An IO or JSON error stops parsing but keeps the
     * entries read so far, and a later entry with the same pkg replaces an earlier one.
     */
    private final HashMap<String, ClientPermission> loadBlacklist(Context context) {
        HashMap<String, ClientPermission> loaded = new HashMap<String, ClientPermission>();
        File file = new File(context.getFilesDir().getPath() + "/qihoo360_accounts_client_blacklist.dat");
        if (file.exists()) {
            FileInputStream fi = null;
            try {
                fi = new FileInputStream(file);
                byte[] buffer = new byte[fi.available()];
                fi.read(buffer);
                final String str = new String(buffer);

                final JSONArray array = new JSONArray(str);
                int index = 0;
                while (index < array.length()) {
                    final JSONObject json = array.getJSONObject(index);
                    BlacklistEntry e = BlacklistEntry.fromJson(json);
                    ClientPermission cache = new ClientPermission(
                            e.clientId, e.flags, e.values, e.payload
                    );
                    loaded.put(e.packageName, cache);
                    ++index;
                }
            } catch (IOException ignore) {
                ;
            } catch (JSONException ignore) {
                ;
            } finally {
                StreamUtil.close(fi);
            }
        }

        return loaded;
    }


    /**
     * Copies the entries while holding the map's lock, then builds JSON and writes it after
     * releasing the lock, so the file I/O never blocks other threads on the map. The file is
     * truncated and rewritten in full each time, and a write error is ignored.
     */
    final void saveBlacklist(Context context, Map<String, ClientPermission> clients) {
        List<BlacklistEntry> saved = new ArrayList<BlacklistEntry>();
        synchronized (clients) {
            Iterator<String> it = clients.keySet().iterator();
            while (it.hasNext()) {
                String pkg = it.next();
                ClientPermission value = clients.get(pkg);
                BlacklistEntry e = new BlacklistEntry();
                e.packageName = pkg;
                e.clientId = value.getId();
                e.flags = value.getFlags();
                e.values = value.getValues();
                e.payload = value.getBody();

                saved.add(e);
            }
        }
        JSONArray array = new JSONArray();
        for (BlacklistEntry e : saved) {
            JSONObject json = e.toJson();
            array.put(json);
        }
        File file = new File(context.getFilesDir().getPath() + "/qihoo360_accounts_client_blacklist.dat");
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(file);
            final String json = array.toString();
            fo.write(json.getBytes());
            fo.flush();
        } catch (IOException ignore) {
            // ignore
        } finally {
            StreamUtil.close(fo);
        }
    }

    /**
     * A RemoteException from the caller's callback, for example because the caller has died, is
     * dropped so the check can still throw its own exception.
     */
    private final void notifyError(AccountResponse callback, int errCode, int errValues, String errMsg) {
        try {
            callback.onError(errCode, errValues, errMsg);
        } catch (RemoteException ignore) {
            // ignore
        }
    }


    /**
     * Either returns or throws SecurityException, and before throwing it reports a code to the
     * callback when there is one. Calls from this process's own uid skip every check, and so does
     * a caller whose uid owns this app's package name. Any other caller needs a map entry that is
     * not blocked and holds client permission, plus canRead for bit 4 and canWrite for bit 8. For
     * example, getAccounts passes 4 and so needs canRead.
     */
    private final void checkPermission(String packageName, int uid, int flags, AccountResponse callback) {
        final int myuid = Process.myUid();
        if (myuid == uid) {
            return;
        }

        // 1. check package
        if (!isCallerPackage(packageName)) {
            if (callback != null) {
                notifyError(callback, 10002, 20008, null);
            }
            throw new SecurityException("Invalid package");
        }

        // 2. check self
        if (context.getPackageName().equals(packageName)) {
            return;
        }

        // 3. it must validated before using
        ClientPermission values = blacklist.get(packageName);
        if (values == null) {
            if (callback != null) {
                notifyError(callback, 10002, 20007, null);
            }
            throw new SecurityException("Need auth client");
        }

        // 4. check is black client
        if (values.isBlocked()) {
            if (callback != null) {
                notifyError(callback, 10002, 20008, null);
            }
            throw new SecurityException("Permission Deny: Invalid client app");
        }

        // 5. check client permission
        if (!values.hasClientPermission()) {
            if (callback != null) {
                notifyError(callback, 10002, 20009, null);
            }
            throw new SecurityException("Permission Deny: Need client permission");
        }

        // 6. READ permission
        if ((flags & 4) != 0) {
            if (!values.canRead()) {
                if (callback != null) {
                    notifyError(callback, 10002, 20010, null);
                }
                throw new SecurityException("Permission Deny: Need read permission");
            }
        }

        // 7. WRITE permission
        if ((flags & 8) != 0) {
            if (!values.canWrite()) {
                if (callback != null) {
                    notifyError(callback, 10002, 20011, null);
                }
                throw new SecurityException("Permission Deny: Need write permission");
            }
        }


    }


    /**
     * True only when the non-empty name is one of the packages sharing the current binder caller's
     * uid, so a caller cannot borrow the permissions of a package its uid does not own. It must
     * run inside the binder call, where Binder.getCallingUid identifies the caller.
     */
    private final boolean isCallerPackage(String name) {
        boolean result = false;

        if (!TextUtils.isEmpty(name)) {
            final int uid = Binder.getCallingUid();
            String[] packages = manager.getPackagesForUid(uid);
            if (packages != null && packages.length > 0) {
                for (int i = 0; i < packages.length; ++i) {
                    if (name.equals(packages[i])) {
                        result = true;
                        return true;
                    }
                }
            }
        }

        return result;
    }


    /**
     * A null disable file counts as enabled; an existing one makes every guarded call throw
     * IllegalStateException.
     */
    private final void ensureEnabled() {
        if (flagFile != null) {
            if (flagFile.exists()) {
                throw new IllegalStateException("disabled service do nothing");
            }
        }
    }

    /**
     * Runs from ServiceHandler after verifyClient. It builds a request from the three configured
     * auth parts and the package's first public key, name hash and version, then starts a
     * CsAuthManager check whose reply AccountCallback turns into a map entry. It throws
     * IllegalArgumentException when any auth part is empty or no public key is found.
     */
    final void registerClient(String clientPackage) {
        if (TextCheck.isEmpty(clientPackage)) {
            return;
        }

        String p1 = ServiceConfig.getAuthPart1();
        String p2 = ServiceConfig.getAuthPart2();
        String p3 = ServiceConfig.getAuthPart3();
        if (TextCheck.isEmpty(p1) || TextCheck.isEmpty(p2) || TextCheck.isEmpty(p3)) {
            throw new IllegalArgumentException("Empty auth keys");
        }
        RequestBuilder info = new RequestBuilder(p1, p2, p3);
        List<PublicKeyInfo> clients = new ArrayList<PublicKeyInfo>();
        PublicKeyInfo client = new PublicKeyInfo();
        String[] value = PackageSignatures.getPublicKeys(context, clientPackage);
        if (value == null || value.length <= 0) {
            throw new IllegalArgumentException("Can't fetch public key");
        }
        client.publicKey = value[0];
        // AccountCallback compares the server's reply against this same String.hashCode value.
        client.hash = clientPackage.hashCode();
        client.packageName = clientPackage;
        try {
            // version stays unset when the package cannot be found, but the request is still sent.
            PackageInfo p = PackageCompat.getPackageInfo(context.getPackageManager(), clientPackage, 0);
            client.version = Integer.toString(p.versionCode);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        clients.add(client);


        AccountCallback callback = new AccountCallback(ServiceManagerService.this, client);

        new CsAuthManager(context, info, callback).authenticate(PublicKeyInfo.encode(clients));
    }

    /**
     * Needs read access (bit 4). With an empty key, a call without a callback throws, while a call
     * with one gets the error reported and receives null.
     */
    @Override
    public String getUserData(QihooAccount account, String key, String packageName, AccountResponse callback) {
        String value = null;

        ensureEnabled();
        checkPermission(packageName, Binder.getCallingUid(), 4, callback);

        if (TextUtils.isEmpty(key)) {
            if (callback == null) {
                throw new IllegalArgumentException("[getUserData] key is empty");
            }
            notifyError(callback, 10002, 20015, null);
        } else {
            value = store.getUserData(account, key);
        }

        return value;
    }

    /**
     * Called from AccountServiceImplement.stop, so map changes made by verifyClient, which does
     * not save them itself, survive a restart.
     */
    public final void persistBlacklist() {
        saveBlacklist(context, blacklist);
    }

    /**
     * Adds no account itself. It tags the options with the caller's uid, pid and package, then
     * launches an add-account activity inside this app that receives them as extras. It needs a
     * non-null callback and write access (bit 8).
     */
    @Override
    public void addAccount(Bundle options, String packageName, AccountResponse callback) {
        if (callback == null) {
            throw new IllegalArgumentException("response is null");
        }

        ensureEnabled();
        checkPermission(packageName, Binder.getCallingUid(), 8, callback);
        // Read while still inside the binder call, where they identify the calling app.
        int pid = Binder.getCallingPid();
        int uid = Binder.getCallingUid();

        if (options == null) {
            options = new Bundle();
        }
        options.putInt("inner_request_uid", uid);
        options.putInt("inner_request_pid", pid);
        options.putString("inner_package_name", packageName);

        ComponentName name = null;
        try {
            Intent intent = new Intent();
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (options != null) {
                // A missing add_type reads as 0 and picks the builtin activity.
                int type = options.getInt("add_type");
                // this add type selects the debug activity
                if (type == -2147418113) {
                    name = new ComponentName(context.getApplicationInfo().packageName,
                            "com.qihoo360.accounts.core.a.DebugAddAccountActivity"
                    );
                } else {
                    name = new ComponentName(context.getApplicationInfo().packageName,
                            "com.qihoo360.accounts.core.a.BuiltinAddAccountActivity"
                    );
                }
                intent.setComponent(name);
                intent.putExtras(options);
            }

            context.startActivity(intent);
        } catch (Throwable t) {
            throw new IllegalArgumentException("response is null", t);
        }
    }

    /**
     * Needs write access. An empty key throws when there is no callback and is reported when there
     * is one. A value over MAX_VALUE_LENGTH is reported only when a callback exists and otherwise
     * dropped without a word. A null value passes the length check and goes to the store.
     */
    @Override
    public void setUserData(QihooAccount account, String key, String value, String packageName, AccountResponse callback) {

        ensureEnabled();
        checkPermission(packageName, Binder.getCallingUid(), 8, callback);

        if (TextUtils.isEmpty(key)) {
            if (callback == null) {
                throw new IllegalArgumentException("key is null!");
            }
            notifyError(callback, 10002, 20015, null);
        } else if (value != null && value.length() > MAX_VALUE_LENGTH) {
            if (callback != null) {
                notifyError(callback, 10002, 20018, null);
            }
        } else {
            store.setUserData(account, key, value);
        }
    }

    /**
     * Unlike the account methods, it skips the disable-file check and answers through the callback
     * instead of throwing. Own-uid callers and this app's own package succeed at once, and a
     * package the caller's uid does not own fails. Otherwise ClientVerifier decides locally, and a
     * failed verify or missing client permission stores a blocked entry.
     */
    @Override
    public void verifyClient(String packageName, AccountResponse callback) throws RemoteException {
        if (Process.myUid() == Binder.getCallingUid()) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        if (!isCallerPackage(packageName)) {
            if (callback != null) {
                callback.onError(10002, 20008, null);
            }
            return;
        }

        if (context.getPackageName().equals(packageName)) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        ClientVerifier pkgInfo = new ClientVerifier(packageName);
        if (!pkgInfo.verify(context)) {
            ClientPermission val = ClientPermission.blocked(packageName);

            // Kept only in memory here; the map reaches disk when AccountCallback runs or the
            // service stops.
            blacklist.put(packageName, val);

            if (callback != null) {
                callback.onError(10002,
                        20008,
                        Integer.toString(20019)
                );
            }
            return;
        }

        if (!pkgInfo.getPermission().hasClientPermission()) {
            ClientPermission val = ClientPermission.blocked(packageName);

            blacklist.put(packageName, val);

            if (callback != null) {
                callback.onError(10002,
                        20008,
                        Integer.toString(20020)
                );
            }
        } else {
            // 1. old check first
            ClientPermission old = blacklist.get(packageName);
            // An existing entry without client permission, such as a blocked one from an earlier
            // run, outranks the fresh local result. The caller stays rejected until a server reply
            // through AccountCallback replaces the entry.
            if (old != null && !old.hasClientPermission()) {
                if (callback != null) {
                    callback.onError(10002,
                            20008,
                            Integer.toString(20021)
                    );
                }
            } else {
                blacklist.put(packageName, pkgInfo.getPermission());

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            // Posted in both branches above, so each package that passes local verification gets a
            // server check, while packages rejected earlier get none.
            handler.obtainMessage(MSG_BLACKLIST_CHANGED, packageName).sendToTarget();
        }
    }

    /**
     * Write access (bit 8); binds the account to the verified caller package and returns the
     * store's result.
     */
    @Override
    public boolean putAccount(QihooAccount account, String packageName, AccountResponse callback) {
        ensureEnabled();

        checkPermission(packageName, Binder.getCallingUid(),
                8,
                callback
        );

        return store.bindAccount(account, packageName);
    }

    /**
     * Write access (bit 8); passes the verified caller package to the store and returns its
     * result.
     */
    @Override
    public boolean removeAccount(QihooAccount account, String packageName, AccountResponse callback) {
        ensureEnabled();

        checkPermission(packageName, Binder.getCallingUid(),
                8,
                callback
        );

        return store.removeUserPackage(account, packageName);
    }

    /**
     * Read access (bit 4); the store is queried with the verified caller package.
     */
    @Override
    public QihooAccount[] getAccounts(String packageName, AccountResponse callback) {
        ensureEnabled();

        checkPermission(packageName, Binder.getCallingUid(),
                4,
                callback
        );

        return store.getAccounts(packageName);
    }

    /**
     * Same path as putAccount, but the store's result is dropped.
     */
    @Override
    public void updateAccount(QihooAccount account, String packageName, AccountResponse callback) {
        ensureEnabled();

        checkPermission(packageName, Binder.getCallingUid(),
                8,
                callback
        );

        store.bindAccount(account, packageName);
    }

}
