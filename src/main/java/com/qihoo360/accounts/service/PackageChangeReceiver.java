/*
 * Rebuilds the owning cache's service list on every package added, changed or removed broadcast,
 * without looking at which package changed.
 */
package com.qihoo360.accounts.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageChangeReceiver extends BroadcastReceiver {

    final RegisteredServicesCache owner;
    PackageChangeReceiver(RegisteredServicesCache cache) {
        owner = cache;
    }
    
    @Override
    public final void onReceive(Context context1, Intent intent) {
        owner.refresh();
    }
}
