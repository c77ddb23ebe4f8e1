package com.qihoo360.accounts.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An in-memory cache of the list of current services that handle the
 * given intent action.
 * 
 * <p class="note"><b>Note:</b> This is updated when {@code PACKAGE_ADDED,
 * PACKAGE_CHANGED, PACKAGE_REMOVED} are received.</p>
 * @param <V> The type of the parsed service entry.
 */
public abstract class RegisteredServicesCache<V> {

    private final static String TAG = "ACCOUNT.RegisteredServicesCache";

    /** The Context this cache is relative to. */
    protected final Context context;
    private final String intentAction;
    private List<ServiceInfoHolder<V>> services;
    private final Object lock = new Object();
    private final AtomicReference<BroadcastReceiver> receiver;

    /**
     * This abstract method is intended to create the data structure that
     * will hold the entrys. This will create any 
     * class-specific data that is stored along side the {@link ResolveInfo}  
     * for each service. The return raw object will be returned by callers via 
     * {@link #getServices}. It is the caller's responsibilities to parse
     * and cast(if applicable) the result.
     * @param pm The package manager to use for queries.
     * @param info One of the matching services.
     * @param packageName package name of resolve info
     * @return The result should be a service object.
     */
    public abstract V createEntry(PackageManager pm, ResolveInfo info, String packageName);
    
    /**
     * Creates a new instance of RegisteredServicesCache.
     * The implementation registers broadcast receivers for 
     * {@link Intent#ACTION_PACKAGE_ADDED}, {@link Intent#ACTION_PACKAGE_CHANGED}
     * and {@link Intent#ACTION_PACKAGE_REMOVED}.
     * @param context The Context object for this cache.
     */
    public RegisteredServicesCache(Context context, String intentAction) {
        // context is assigned before refresh because createEntry implementations read it.
        this.context = context;
        this.intentAction = intentAction;
        
        // refresh calls createEntry from this constructor, before subclass fields are initialized.
        // Implementations must rely only on fields set above this line.
        refresh();

        BroadcastReceiver receiver1 = new PackageChangeReceiver(this);
        // Kept in an AtomicReference so that only one unregister call gets the receiver and it is
        // never unregistered twice.
        receiver = new AtomicReference<BroadcastReceiver>(receiver1);

        IntentFilter pkgFilter = new IntentFilter();
        pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        pkgFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        pkgFilter.addDataScheme("package");
        context.registerReceiver(receiver1, pkgFilter);
    }
    
    /**
     * A null from createEntry becomes a null holder, which refresh drops.
     */
    private ServiceInfoHolder<V> createServiceInfo(ResolveInfo info) {
        ServiceInfo si = info.serviceInfo;
        V v = createEntry(context.getPackageManager(), info, si.packageName);
        if (v == null) {
            return null;
        }
        ComponentName cn = new ComponentName(si.packageName, si.name);
        int uid = info.serviceInfo.applicationInfo.uid;
        return new ServiceInfoHolder<V>(v, cn, uid);
    }

    final void refresh() {
        PackageManager pm = context.getPackageManager();
        // The new list is built without the lock and only swapped in under it, so the package
        // manager query never runs while the lock is held.
        final ArrayList<ServiceInfoHolder<V>> services = new ArrayList<ServiceInfoHolder<V>>();
        // Find all services that match this action.
        final List<ResolveInfo> resolveInfos = pm.queryIntentServices(new Intent(intentAction),
                PackageManager.GET_META_DATA);
        // The query above asks for GET_META_DATA because createEntry reads each service's
        // meta-data.
        for (ResolveInfo resolveInfo : resolveInfos) {
            ServiceInfoHolder<V> info = createServiceInfo(resolveInfo);
            if (info == null) {
                continue;
            }
            services.add(info);
        }
        // Readers of getServices see either the old or the new complete list, never a partial one.
        synchronized (lock) {
            this.services = new ArrayList<ServiceInfoHolder<V>>();
            for (ServiceInfoHolder<V> serv : services) {
                this.services.add(serv);
            }
        }
    }
    
    /**
     * Returns a collection of service objects that have been
     * resolved from the intents. The objects may not be directly castable 
     * to a specific service type. It is the caller's responsibilities to check 
     * the type of the objects. 
     * @return A collection of objects for the list of matching services.
     */
    public final List<ServiceInfoHolder<V>> getServices() {
        // Returns a copy, so callers may change it without affecting the cache or racing refresh.
        synchronized (lock) {
            return new ArrayList<ServiceInfoHolder<V>>(services);
        }
    }
    
    /**
     * Unregister the package change receiver. This is only called when you are
     * 100% sure it won't be needed anymore, such as application termination. 
     */
    public final void unregister() {
        BroadcastReceiver receiver1 = receiver.getAndSet(null);
        if (receiver1 != null) {
            try {
                context.unregisterReceiver(receiver1);
            } catch (Exception e) {
            }
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        // Unregisters only if unregister has not already cleared the reference.
        BroadcastReceiver receiver1 = receiver.get();
        if (receiver1 != null) {
            unregister();
        }
        super.finalize();
    }
}
