package com.qihoo360.accounts.service;

import android.content.ComponentName;

/**
 * A general container to hold the raw info objects from {@code RegisteredServicesCache}
 * and extra information from the system.
 *
 * @param <V> The type of the raw info object.
 */
public final class ServiceInfoHolder<V> {
    public final V value;
    public final ComponentName componentName;
    public final int uid;

    /**
     * Package-private, so only classes in this package create holders. The uid is that of the
     * application hosting the service.
     */
    ServiceInfoHolder(V value, ComponentName componentName, int uid) {
        this.value = value;
        this.componentName = componentName;
        this.uid = uid;
    }
    
    @Override
    public final String toString() {
        return "ServiceInfo: " + value + ", " + componentName + ", uid " + uid;
    }
}
