/*
 * Reads and writes the client auth file, a JSON array of id, package, signature and version
 * objects. It lives in the app's files directory under the same name that AuthFileWriter uses.
 * saveAuthFile builds one entry per service holder and overwrites the file; loadAuthFile parses
 * the file back into a map keyed by package name.
 */
package com.qihoo360.accounts.service;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class saves client auth file.
 */
public final class CsStore {

    private static final String TAG = "ACCOUNT.CsStore";

    private static void saveAuthFile(Context context, ArrayList<ServiceInfoHolder<ServiceDesc>> list) {
        // A null list writes nothing and keeps the old file; an empty list writes "[]".
        if (list == null) {
            return;
        }
        
        List<AuthEntry> auths = new ArrayList<AuthEntry>();
        for (int i = 0; i < list.size(); i++) {
            ServiceInfoHolder<ServiceDesc> holder = list.get(i);
            AuthEntry entry = new AuthEntry();
            entry.packageName = holder.value.packageName;
            // Ids match AuthFileWriter: each is the package name's String hash.
            entry.id = entry.packageName.hashCode();
            auths.add(entry);
        }
        
        JSONArray array = new JSONArray();
        for (AuthEntry entry : auths) {
            array.put(entry.toJson());
        }
        
        File file = new File(context.getFilesDir().getPath() 
                + "/qihoo360_accounts_cs_auth.dat");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(array.toString().getBytes());
            fos.flush();
        } catch (IOException e) {
            Log.e(TAG, "failed to write auth file", e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }
    
    public static final void loadAuthFile(Context context, Map<String, AuthEntry> authMap) {
        File file = new File(context.getFilesDir().getPath() + "/qihoo360_accounts_cs_auth.dat");
        // A missing file leaves the map as it was.
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                // The whole file is read into one buffer sized by available().
                byte[] buf = new byte[fis.available()];
                fis.read(buf);
                fis.close();
                // Bytes are decoded with the platform default charset, the same one getBytes()
                // uses when writing.
                String info = new String(buf);
                JSONArray array = new JSONArray(info);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    AuthEntry entry = new AuthEntry();
                    entry.id = o.optInt("id");
                    entry.packageName = o.optString("pkg");
                    entry.signature = o.optString("sig");
                    entry.version = o.optString("ver");
                    // Entries are keyed by package name, so a repeated package keeps its last
                    // entry. A caught read or JSON parse error happens before any put, so it
                    // leaves the map unchanged.
                    authMap.put(entry.packageName, entry);
                }
            } catch (IOException e) {
            } catch (JSONException e) {
            }
        }
    }
}
