/*
 * Stores one user-data key/value pair with a last-use timestamp, ordered for JsonAccount's
 * priority queue and converted to and from JSON. Equality and hashing use only the key, while
 * ordering uses the timestamp, so the queue head is the entry used longest ago.
 */
package com.qihoo360.accounts.svc.store;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyValueEntry implements Comparable {

    public String key;
    public String value;
    public long timestamp;

    public KeyValueEntry(String key, String value) {
        super();
        this.key = key;
        this.value = value;
        timestamp = System.currentTimeMillis();
    }

    /**
     * Missing fields read as an empty string or a timestamp of 0, so an entry saved without a
     * timestamp sorts as the oldest.
     */
    public KeyValueEntry(JSONObject obj) {
        super();
        if (obj == null) {
            throw new RuntimeException("Invalid Parameter - JSONObject is null!");
        }
        this.key = obj.optString("key");
        this.value = obj.optString("value");
        this.timestamp = obj.optLong("timestamp");
    }

    /**
     * Entries with the same key compare as 0. Otherwise the older timestamp is smaller, so 100
     * against 200 gives -1, and a null argument gives 1.
     */
    private final int compareWith(KeyValueEntry e) {
        int result = 1;
        if (e != null) {
            if (key.equals(e.key)) {
                result = 0;
            } else {
                if (timestamp > e.timestamp) {
                    result = 1;
                } else if (timestamp == e.timestamp) {
                    result = 0;
                } else {
                    result = -1;
                }
            }
        }
        return result;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("key", key);
        obj.put("value", value);
        obj.put("timestamp", timestamp);
        return obj;
    }

    /**
     * Callers take the entry out of its queue before touching it, since the queue does not re-sort
     * in place.
     */
    public final void touch() {
        timestamp = System.currentTimeMillis();
    }

    @Override
    public final int compareTo(Object another) {
        return compareWith((KeyValueEntry) another);
    }

    /**
     * A String is matched against the key as well.
     */
    @Override
    public final boolean equals(Object another) {
        if (another == null) {
            return false;
        } else if (another instanceof KeyValueEntry) {
            KeyValueEntry e = (KeyValueEntry) another;
            return key.equals(e.key);
        } else if (another instanceof String) {
            String another_key = (String) another;
            return key.equals(another_key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    @Override
    public final String toString() {
        return key + '/' + value;
    }

}
