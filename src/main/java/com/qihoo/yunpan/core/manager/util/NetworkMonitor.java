/*
 * Tracks the device's connection type and, on each change, picks a transfer policy and tells the
 * registered listeners. register subscribes to the connectivity broadcast and works out the first
 * state. After that, onReceive recomputes the state on every broadcast. updateState acts only when
 * the type string differs from the last one it saw. Static helpers classify the active network on
 * demand and touch no instance state. destroy clears the listeners and unregisters the receiver
 * from the stored context.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.HostSelector;
import com.qihoo.yunpan.core.api.ThreeGNetworkPolicy;
import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.api.WifiNetworkPolicy;
import com.qihoo.yunpan.core.service.AutoBackupService;
import com.qihoo.yunpan.core.util.AppLifecycle;
import com.qihoo.yunpan.core.util.AppSession;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.HashSet;
import java.util.Locale;

/**
 * 网络变化广播接收器，通知所有监听器
 */
public class NetworkMonitor extends BroadcastReceiver implements AppLifecycle {
    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String NOT_CONNECTED = "not-connected";
    public static final String UNKNOWN = "unknown";
    public static final String ETHERNET = "ethernet";
    public static final String WIFI = "wifi";
    public static final String NETWORK_2G = "2g";
    public static final String NETWORK_3G = "3g";
    public static final String NETWORK_4G = "4g";
    /**
     * Stays null until updateState first picks a policy, so getStatus must not be called before
     * then.
     */
    private TransferTask currentState;
    private Context context;
    private final HashSet<NetworkChangeListener> listeners = new HashSet<NetworkChangeListener>();
    /**
     * Starts empty, so the first real state always counts as a change.
     */
    private String lastState = "";
    private boolean destroyed = false;
    private AppSession session;
    private WifiNetworkPolicy wifiState;
    private ThreeGNetworkPolicy mobileState;

    /**
     * Both policies are built once here; updateState only switches between these two instances.
     */
    public NetworkMonitor(AppSession session) {
        this.session = session;
        if (wifiState == null) {
            wifiState = new WifiNetworkPolicy(this.session);
        }
        if (mobileState == null) {
            mobileState = new ThreeGNetworkPolicy();
        }
    }

    /**
     * The state is computed straight away, so listeners added earlier hear it without waiting for
     * a broadcast.
     */
    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ACTION_CONNECTIVITY_CHANGE));
        updateState(context);
        this.context = context;
    }

    /**
     * Despite its name, this unregisters the receiver from the given context.
     */
    public void bindContext(Context context) {
        ViewUtils.unregisterReceiver(context, this);
    }

    public TransferTask getCurrentState() {
        return currentState;
    }

    public HostSelector getStatus() {
        return currentState.hostSelector;
    }

    private void updateState(Context context) {
        String state = getNetworkType(context);
        // A broadcast that repeats the current type, for example wifi followed by wifi, does
        // nothing; no policy restart, no listener call and no backup start.
        if (lastState.equals(state) || TextUtils.isEmpty(state)) {
            return;
        }
        Logger.trace("networkf", "网络状态变化为: " + state + ",  之前的状态是: "
                + (lastState == null ? "null" : lastState));
        lastState = state;

        if (WIFI.equals(state)) {
            currentState = wifiState;
        } else if (NOT_CONNECTED.equals(state)) {
            // Losing the connection also selects the wifi policy.
            currentState = wifiState;
        } else {
            // 2g, 3g, 4g and unknown all use the mobile policy.
            currentState = mobileState;
        }
        // Restarted before listeners are told, so they see the policy's fresh timer.
        currentState.restartTimer();
        for (NetworkChangeListener listener : listeners) {
            try {
                listener.onNetworkChanged(context, state, currentState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 连上Wifi，触发自动备份
        if (WIFI.equals(state)) {
            // Only happens on a change to wifi, so repeated wifi broadcasts start the service only
            // once.
            Intent intent = new Intent(context, AutoBackupService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, even though the receiver only registers for this one.
        if (ACTION_CONNECTIVITY_CHANGE.equals(intent.getAction())) {
            updateState(context);
        }
    }

    /**
     * The set keeps each listener only once, so it is told about a change at most once.
     */
    public void addListener(NetworkChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    /** A transfer screen that is a NetworkChangeListener too hears the network's changes. */
    public void addListener(ActionHandler listener) {
        if (listener instanceof NetworkChangeListener) {
            addListener((NetworkChangeListener) listener);
        }
    }

    public void removeListener(ActionHandler listener) {
        if (listener instanceof NetworkChangeListener) {
            removeListener((NetworkChangeListener) listener);
        }
    }

    public static boolean isConnected(Context context) {
        return isOnline(context);
    }

    /** Whether a stream may be fetched now without asking: online, and not over mobile data. */
    public static boolean isNetworkAllowed(Context context) {
        return isOnline(context) && !isMobile(context);
    }

    /** Online over mobile data. */
    public static boolean isMobileConnected(Context context) {
        return isOnline(context) && isMobile(context);
    }

    public static boolean isMobileNetwork(Context context) {
        return isMobileConnected(context);
    }

    public static boolean isOnline(Context context) {
        // Anything but disconnected counts as online, unknown included.
        return !getNetworkType(context).equals(NOT_CONNECTED);
    }

    /**
     * Uses the cached state, so before the first update it returns true because lastState is
     * empty.
     */
    public boolean isConnected() {
        return !lastState.equals(NOT_CONNECTED);
    }

    public static boolean isMobile(Context context) {
        String state = getNetworkType(context);
        // True for 2g, 3g and 4g; a mobile subtype none of them names reports unknown and counts
        // as mobile too.
        if (state.equals(UNKNOWN)) {
            NetworkInfo info = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // For example, ethernet comes back as unknown, and its type name is not mobile, so it
            // gives false.
            return info != null && "mobile".equalsIgnoreCase(info.getTypeName());
        }
        // For example, an lte subtype gives 4g, which is neither wifi nor disconnected, so it
        // gives true.
        return (!state.equals(WIFI) && !state.equals(NOT_CONNECTED));
    }

    private static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is unavailable or still connecting counts as disconnected.
        if (info == null || !info.isAvailable() || !info.isConnected()) {
            return NOT_CONNECTED;
        } else {
            // Names are lowercased with a fixed locale, so matching does not depend on the device
            // language.
            String network_type = info.getTypeName().toLowerCase(Locale.US);
            if (network_type.equals(WIFI)) {
                return WIFI;
            } else if (network_type.equals("mobile")) {
                // The subtype decides the generation: for example, MOBILE with HSPA+ lowercases to
                // hspa+ and gives 3g.
                network_type = info.getSubtypeName().toLowerCase(Locale.US);
                if (network_type.equals("gsm") || network_type.equals("gprs")
                        || network_type.equals("edge")) {
                    return NETWORK_2G;
                } else if (network_type.equals("cdma")
                        || network_type.equals("umts")
                        || network_type.equals("hsdpa")
                        || network_type.equals("hspa+")
                        || network_type.equals("hspa")) {
                    return NETWORK_3G;
                } else if (network_type.equals("lte")
                        || network_type.equals("umb")) {
                    return NETWORK_4G;
                }
            }
            // Reached for any type other than wifi or mobile, and for a mobile subtype not listed
            // above, so this method never returns ethernet.
            return UNKNOWN;
        }
    }

    public static boolean isWifi(Context context) {
        return WIFI.equals(getNetworkType(context));
    }

    @Override
    public void destroy() {
        // Listeners are dropped before unregistering, so a broadcast that is already on its way
        // updates the state but reaches no one.
        destroyed = true;
        listeners.clear();
        bindContext(context);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void clearContext() {
        context = null;
    }

    /** Tells listener the network's current state at once, as a change would. */
    public void requestSync(NetworkChangeListener listener) {
        // Uses the live network type rather than lastState, together with the current policy, and
        // does not add the listener.
        listener.onNetworkChanged(context, getNetworkType(context), currentState);
    }
}
