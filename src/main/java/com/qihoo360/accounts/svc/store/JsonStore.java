/*
 * Persists the account list as one encrypted JSON array in the app's files directory. save turns
 * each JsonAccount into JSON, encrypts the text with CipherUtils and writes it to a temp file that
 * is then renamed over the data file. load reads whichever of the two files exists, decrypts and
 * parses it, and keeps the accounts that still have an installed bound package. Both paths first
 * call initKey, which derives the cipher key and caches it in a static field for the rest of the
 * process. Failures at each step are swallowed rather than thrown.
 */
package com.qihoo360.accounts.svc.store;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.qihoo360.accounts.util.CipherUtils;
import com.qihoo360.accounts.util.DeviceInfo;
import com.qihoo360.accounts.util.HashUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class JsonStore {

    private static final String TAG = "ACCOUNT." + JsonStore.class.getSimpleName();

    /**
     * Set once by initKey and reused by every later load and save in the process.
     */
    private static String key;

    private static final String DATAFILE_NAME = "qihoo360_accounts_db.dat";
    private static final String TEMPFILE_NAME = "qihoo360_accounts_db.new";

    /**
     * Prefers the data file and falls back to the temp file, which is the only copy left if a save
     * stopped after deleting the data file but before the rename. Returns null when neither file
     * exists or reading fails, and the whole text otherwise.
     */
    private static final String readFile(Context context) {
        String ret = null;

        String filename1 = context.getFilesDir().getPath() + "/" + DATAFILE_NAME;
        String filename2 = context.getFilesDir().getPath() + "/" + TEMPFILE_NAME;
        File file1 = new File(filename1);
        File file2 = new File(filename2);

        if (!file1.exists() && !file2.exists()) {
            return ret;
        }

        Writer writer = new StringWriter();
        Reader reader = null;

        InputStream input = null;

        char[] buffer = new char[1024];

        try {
            input = context.openFileInput(file1.exists() ? DATAFILE_NAME : TEMPFILE_NAME);
            reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            int n = 0;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            ret = writer.toString();
        } catch (Throwable t) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable t) {
                }
            }
        }
        return ret;
    }

    /**
     * Writes the text to the temp file first, then renames it over the data file.
     */
    private static final void writeFileAtomic(Context context, String text) {
        // A leftover temp file from an earlier run is cleared first, so the new write starts from
        // an empty file.
        File tmpFile = new File(context.getFilesDir().getPath() + "/" + TEMPFILE_NAME);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        context.deleteFile(TEMPFILE_NAME);

        OutputStream output = null;
        try {
            output = context.openFileOutput(TEMPFILE_NAME, Context.MODE_PRIVATE);
            output.write(text.getBytes("UTF-8"));
        } catch (Throwable t) {
            // On a write failure the partial temp file is deleted, which also skips the rename
            // below and leaves the data file untouched.
            tmpFile.delete();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable t) {
                }
            }
        }

        // The old data file is deleted before the rename; if the process stops in between,
        // readFile still finds the temp file.
        if (tmpFile.exists()) {
            File db = new File(context.getFilesDir().getPath() + "/" + DATAFILE_NAME);
            if (db.exists()) {
                db.delete();
            }
            tmpFile.renameTo(db);
        }

    }

    /**
     * Items that are not JSON objects are skipped.
     */
    private static final void parseAccounts(ArrayList<JsonAccount> accounts, List<PackageInfo> installedPacakges,
            JSONArray array) {
        for (int i = 0; i < array.length(); ++i) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            JsonAccount a = new JsonAccount(installedPacakges, obj);

            /**
             * bypass the account that have no related-package
             */
            if (a.getPackageCount() > 0) {
                accounts.add(a);
            }
        }
    }

    /**
     * Initialize the key which will be used to encrypt and decrypt the accounts database.
     */
    private static final void initKey(Context context) {
        // The seed is the device id followed by this app's uid. The first 8 characters of its MD5
        // text become the key, and a fixed constant is used only when the hash text is shorter
        // than that.
        if (TextUtils.isEmpty(key)) {
            String deviceId = DeviceInfo.getDeviceId(context);
            ApplicationInfo info = context.getApplicationInfo();
            String keySeed = deviceId + info.uid;
            String md5 = HashUtil.md5(keySeed);
            if (md5.length() >= 8) {
                key = md5.substring(0, 8);
            } else {
                key = "CHANGEME";
            }
        }
    }

    /**
     * Appends parsed accounts to the given list without clearing it. A missing file, a failed
     * decrypt or unparsable JSON leaves the list as it was.
     */
    public static void load(Context context, ArrayList<JsonAccount> accounts) {

        initKey(context);

        String ret = readFile(context);
        if (TextUtils.isEmpty(ret)) {
            return;
        }

        String decryptedJson = CipherUtils.decrypt(ret, key);
        if (TextUtils.isEmpty(decryptedJson)) {
            return;
        }

        JSONArray array = null;
        try {
            array = new JSONArray(decryptedJson);
        } catch (Throwable t) {
        }
        // The installed-package list is fetched once here and shared by all accounts for their uid
        // checks.
        if (array != null && array.length() > 0) {
            parseAccounts(accounts, context.getPackageManager().getInstalledPackages(0), array);
        }
    }

    private static final JSONArray toJsonArray(Context context, ArrayList<JsonAccount> accounts) {
        JSONArray array = new JSONArray();
        if (accounts != null) {
            List<PackageInfo> installedPacakges = context.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < accounts.size(); ++i) {
                array.put(accounts.get(i).toJson(installedPacakges));
            }
        }
        return array;
    }

    /**
     * An empty list still serializes to "[]", which passes the emptiness check, so removing the
     * last account writes a file holding an empty array.
     */
    public static final void save(Context context, ArrayList<JsonAccount> accounts) {

        initKey(context);

        JSONArray array = toJsonArray(context, accounts);
        String jsonString = array.toString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        String encrypedJson = CipherUtils.encrypt(jsonString, key);
        if (TextUtils.isEmpty(encrypedJson)) {
            return;
        }

        writeFileAtomic(context, encrypedJson);
    }

}
