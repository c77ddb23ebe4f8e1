/*
 * Holds one stored account, the packages bound to it and a bounded set of per-account key/value
 * entries, and converts it to and from the JSON form that JsonStore writes. Entries live in a
 * priority queue ordered by KeyValueEntry timestamps. The head is therefore the entry least
 * recently written or read, and it is the one evicted when the cap of 64 is reached. Package
 * bindings are saved with each package's uid. On load, a binding is kept only when an installed
 * package with the same name still has that uid.
 */
package com.qihoo360.accounts.svc.store;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonAccount {

    private static final String TAG = "ACCOUNT." + JsonAccount.class.getSimpleName();

    private QihooAccount account;

    /**
     * Holds no duplicates: addPackage checks first, and the JSON constructor dedups through a
     * HashSet.
     */
    private final ArrayList<String> packages;

    private static final int MAX_ENTRIES = 64;

    /**
     * The queue does not reorder an entry whose timestamp changes in place, so every update
     * removes the entry and offers it again.
     */
    private final PriorityBlockingQueue<KeyValueEntry> entries = new PriorityBlockingQueue<KeyValueEntry>(MAX_ENTRIES);

    private static JSONArray entriesToJson(PriorityBlockingQueue<KeyValueEntry> entries) throws JSONException {
        JSONArray ret = new JSONArray();
        if (entries != null) {
            for (KeyValueEntry e : entries) {
                JSONObject obj = e.toJson();
                ret.put(obj);
            }
        }
        return ret;
    }

    /**
     * Unreadable array items are skipped. Afterwards the oldest entries are polled off until at
     * most MAX_ENTRIES remain; for example, 70 stored entries leave the 64 newest.
     */
    private void loadEntries(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); ++i) {
            try {
                JSONObject obj = array.getJSONObject(i);
                KeyValueEntry e = new KeyValueEntry(obj);
                entries.offer(e);
            } catch (JSONException e) {
            }
        }

        while (entries.size() > MAX_ENTRIES) {
            entries.poll();
        }
    }

    /**
     * Binds packageName only when it is non-empty, so a null or empty name gives an account with
     * no packages.
     */
    public JsonAccount(QihooAccount a, String packageName) {
        super();
        account = a;
        packages = new ArrayList<String>();
        if (!TextUtils.isEmpty(packageName)) {
            packages.add(packageName);
        }
    }

    /**
     * Each saved binding survives only if an installed package matches both the name and the
     * stored uid, and a missing uid reads as 0. With a null package list every binding is dropped,
     * and JsonStore then discards the account.
     */
    public JsonAccount(List<PackageInfo> installedPacakges, JSONObject account) {
        super();
        this.account = new QihooAccount(account);
        loadEntries(account.optJSONArray("userdata"));
        HashSet<String> set = new HashSet<String>();
        JSONArray array = account.optJSONArray("packages");
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                String packageName = obj.optString("pkg");
                int uid = obj.optInt("uid");
                if (TextUtils.isEmpty(packageName) || installedPacakges == null) {
                    continue;
                }
                for (PackageInfo info : installedPacakges) {
                    if (packageName.equals(info.packageName) && info.applicationInfo != null
                            && info.applicationInfo.uid == uid) {
                        set.add(packageName);
                    }
                }
            }
        }
        packages = new ArrayList<String>();
        packages.addAll(set);
    }

    public final QihooAccount getAccount() {
        return account;
    }

    /**
     * Writes a binding for each installed package that matches pkg, using that package's current
     * uid, so a bound package no longer installed is left out. A JSONException leaves the object
     * partly filled instead of failing.
     */
    public final JSONObject toJson(List<PackageInfo> installedPacakges) {
        JSONObject json = account.toJson();
        try {
            json.put("userdata", entriesToJson(entries));
            JSONArray array = new JSONArray();
            for (String pkg : packages) {
                for (PackageInfo info : installedPacakges) {
                    if (pkg.equals(info.packageName) && info.applicationInfo != null) {
                        JSONObject obj = new JSONObject();
                        obj.put("pkg", pkg);
                        obj.put("uid", info.applicationInfo.uid);
                        array.put(obj);
                    }
                }
            }
            json.put("packages", array);
        } catch (JSONException e) {
        }
        return json;
    }

    public final void setAccount(QihooAccount a) {
        account = a;
    }

    /**
     * Equality is by key, so an existing entry for the key is removed first; then, if the queue is
     * full, the head with the oldest timestamp is evicted. For example, with 64 distinct keys a
     * new key drops the oldest and leaves 64, while rewriting an existing key drops nothing.
     */
    public final void putEntry(String key, String value) {
        KeyValueEntry e = new KeyValueEntry(key, value);
        if (entries.contains(e)) {
            entries.remove(e);
        }
        if (entries.size() >= MAX_ENTRIES) {
            entries.poll();
        }
        entries.offer(e);
    }

    /**
     * On a hit the entry is removed, its timestamp refreshed, and offered again, because changing
     * the timestamp in place would not move it within the queue. Reading thus moves the entry away
     * from eviction.
     */
    public final String getEntryValue(String key) {
        if (key == null) {
            return null;
        }
        KeyValueEntry e = null;
        Iterator<KeyValueEntry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            e = iterator.next();
            if (key.equals(e.key)) {
                break;
            } else {
                e = null;
            }
        }
        if (e != null) {
            entries.remove(e);
            e.touch();
            entries.offer(e);
            return e.value;
        } else {
            return null;
        }
    }

    public final boolean hasPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (int i = 0; i < packages.size(); ++i) {
            if (packages.get(i).equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public final int getPackageCount() {
        return packages.size();
    }

    public final void addPackage(String packageName) {
        if (TextUtils.isEmpty(packageName) || hasPackage(packageName)) {
            return;
        }
        packages.add(packageName);
    }

    /**
     * Returns true only if the name was bound, and removes at most one match.
     */
    public final boolean removePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (int i = 0; i < packages.size(); ++i) {
            if (packages.get(i).equals(packageName)) {
                packages.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Also matches a bare QihooAccount by comparing the wrapped account, which is how
     * AccountsModel finds entries.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof QihooAccount) {
            QihooAccount a = (QihooAccount) o;
            return account.equals(a);
        } else if (o instanceof JsonAccount) {
            JsonAccount a = (JsonAccount) o;
            return account.equals(a.account);
        } else {
            return false;
        }
    }

    /**
     * Derived only from the wrapped account, as 17 * 31 plus its hash.
     */
    @Override
    public final int hashCode() {
        int hash = 17;
        final int p_ = 31;
        hash = hash * p_ + account.hashCode();
        return hash;
    }

}
