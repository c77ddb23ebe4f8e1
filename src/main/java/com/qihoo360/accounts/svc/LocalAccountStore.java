/*
 * Keeps accounts in a private SharedPreferences file, with one entry per account qid whose value
 * is the account's JSON encrypted under a per-device key. All four store methods open the file
 * named by prefsName, so setPrefsName only affects calls made after it. The key is built lazily by
 * initKey on the first save or loadAll; it lives in a static field, so every instance in the
 * process shares it.
 */
package com.qihoo360.accounts.svc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.util.Crypto;
import com.qihoo360.accounts.util.DeviceInfo;
import com.qihoo360.accounts.util.HashUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LocalAccountStore implements AccountStore {

    private static final String TAG = "ACCOUNT.LocalAccounts";

    private static String secretKey;


    /**
     * Builds the key once per process. It hashes the device id joined with the app's uid, keeps
     * the first 8 characters, and uses a fixed value when the hash is shorter than 8. Later calls
     * reuse the cached key.
     */
    private static final void initKey(Context context) {
        if (TextUtils.isEmpty(secretKey)) {
            String androidId = DeviceInfo.getDeviceId(context);
            int uid = context.getApplicationInfo().uid;
            String mix = androidId + uid;
            String raw = HashUtil.hash(mix);
            if (raw.length() >= 8) {
                secretKey = raw.substring(0, 8);
            } else {
                secretKey = "changeme";
            }
        }
    }

    @Override
    public void save(Context context, QihooAccount account) {
        initKey(context);

        // The qid is the preference key, so an account without one is skipped. An empty JSON or
        // encryption result below also ends the save without writing, which leaves any older entry
        // for that qid in place.
        if (account == null || TextUtils.isEmpty(account.qid)) {
            return;
        }

        JSONObject json = account.toJson();
        if (json == null) {
            return;
        }
        String info = json.toString();
        if (TextUtils.isEmpty(info)) {
            return;
        }
        String encrypted = Crypto.encrypt(info, secretKey);
        if (TextUtils.isEmpty(encrypted)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // commit() writes synchronously, and saving a qid that already exists replaces its
        // previous entry.
        prefs.edit().putString(account.qid, encrypted).commit();
    }

    private String prefsName = "qihoo360_accounts_local";

    public void setPrefsName(String name) {
        prefsName = name;
    }

    @Override
    public QihooAccount[] loadAll(Context context) {
        initKey(context);
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // remove and contains skip initKey because they only touch keys, never encrypted values.
        Map<String, ?> store = prefs.getAll();
        if (store == null) {
            return null;
        }

        QihooAccount[] accounts = null;
        Set<String> keys = store.keySet();
        if (keys == null) {
            return null;
        }
        List<QihooAccount> result = new ArrayList<QihooAccount>();
        for (String type : keys) {
            // Each key is a qid. An entry that is empty, fails to decrypt or fails to parse is
            // skipped, so one bad entry never aborts the load.
            String encrypted = store.get(type).toString();
            if (TextUtils.isEmpty(encrypted)) {
                continue;
            }
            String jsonstr = Crypto.decrypt(encrypted, secretKey);
            if (TextUtils.isEmpty(jsonstr)) {
                continue;
            }

            JSONObject json;
            try {
                json = new JSONObject(jsonstr);
                result.add(new QihooAccount(json));
            } catch (Throwable t) {

            }
        }

        // No readable entry gives null rather than an empty array, so callers must check for null.
        if (result.size() <= 0) {
            return null;
        }

        accounts = new QihooAccount[result.size()];
        result.toArray(accounts);
        return accounts;
    }

    @Override
    public void remove(Context context, QihooAccount account) {
        if (account == null || TextUtils.isEmpty(account.qid)) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit().remove(account.qid).commit();
    }

    @Override
    public boolean contains(Context context, QihooAccount account) {
        if (account != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Only checks that the key exists; the stored value is neither decrypted nor
            // validated.
            return prefs.contains(account.qid);
        }
        return false;
    }

}
