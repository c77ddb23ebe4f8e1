/*
 * Binder held by the share service that tracks other apps' package names as a set. addSlave adds,
 * removeSlave removes (remote calls through BinderStub also reach it), and getSlaves returns a
 * copy. All three lock the same object, so calls from binder threads and local calls never
 * interleave.
 */
package com.qihoo360.groupshare.service;

import java.util.HashSet;
import java.util.Set;

/** This service's BinderStub: it keeps the packages whose sharing services are still running. */
public class BinderImpl extends BinderStub {
    private final ShareService service;
    private final Set<String> slaves = new HashSet<String>();

    public BinderImpl(ShareService service) {
        this.service = service;
    }

    public synchronized void addSlave(String packageName) {
        slaves.add(packageName);
    }

    @Override
    public synchronized void removeSlave(String packageName) {
        slaves.remove(packageName);
    }

    public synchronized Set<String> getSlaves() {
        // Returns a copy, so callers can iterate it while other threads add or remove entries.
        return new HashSet<String>(slaves);
    }
}
