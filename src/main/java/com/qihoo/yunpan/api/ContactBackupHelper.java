/*
 * Backs up and restores phone contacts through a server. MSBackup packs the contacts into a file
 * under the app's cache directory and that file is uploaded; later a chosen backup is downloaded
 * into a second file and recovered from it. Each network method follows the same path: it builds a
 * URL with ApiUrlBuilder, POSTs it with the common params through HttpExecutor, decodes the body
 * as UTF-8 and parses it with ResponseParser. queryContactInfo, uploadContacts and
 * downloadContactsToFile first call fetchAuthInfo and go on only if it returns id "0" and a
 * fileName. Exceptions are printed and turned into null, -1 or false.
 */
package com.qihoo.yunpan.api;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.contacts.model.BaseNode;
import com.qihoo.yunpan.contacts.model.ContactQuery;
import com.qihoo.yunpan.contacts.model.DirListing;
import com.qihoo.yunpan.contacts.model.FileListing;
import com.qihoo.yunpan.contacts.model.FileNode;
import com.qihoo.yunpan.contacts.model.FolderNode;
import com.qihoo.yunpan.contacts.model.NodeInfo;
import com.qihoo.yunpan.phone.activity.PhoneAppState;
import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Observer;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

public class ContactBackupHelper {
    /**
     * Both paths are appended to PhoneAppState.cacheDir. packContacts writes the backup file and
     * uploadContacts sends it; downloadContactsToFile writes the recover file and recoverContacts
     * reads it.
     */
    private final String contactBackupPath = "/.buckup" + File.separator + "contact.dat";
    private final String contactRecoverPath = "/.buckup" + File.separator + "contact_recover.dat";

    /**
     * Returns the code from MSBackup.pack, or -1 when context is null or packing throws;
     * ContactSyncManager treats 0 as success and uploads only then.
     */
    public int packContacts(Context context, PhoneAppState phoneAppState, Observer observer) {
        int result = -1;
        if (context != null) {
            try {
                File file = new File(phoneAppState.cacheDir + this.contactBackupPath);
                // Any earlier backup is removed first, so the pack does not find an old file at
                // the path.
                if (file.exists()) {
                    file.delete();
                }
                result = MSBackup.pack(context, phoneAppState.cacheDir + this.contactBackupPath, 1, observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns -1 without calling MSBackup when the recover file is missing or context is null, and
     * also when recovery throws; otherwise it returns the MSBackup.recover code.
     */
    public int recoverContacts(Context context, PhoneAppState phoneAppState, Observer observer) {
        int result = -1;
        try {
            if (new File(phoneAppState.cacheDir + this.contactRecoverPath).exists()) {
                if (context != null) {
                    result = MSBackup.recover(context, phoneAppState.cacheDir + this.contactRecoverPath, observer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Server responses signal success with id "0", and each caller also needs a non-empty
     * fileName, which it puts into the next request's URL. Returns null on an empty body or any
     * exception.
     */
    public FileNode fetchAuthInfo() {
        FileNode fileNode = null;
        try {
            String buildTokenUrl = new ApiUrlBuilder().buildTokenUrl();
            HttpPost httpPost = new HttpPost(buildTokenUrl);
            HttpExecutor httpExecutor = new HttpExecutor();
            Response response = httpExecutor.execute((HttpPost) httpExecutor.addParams(httpPost, ApiUrlBuilder.buildCommonParams()));
            if (response != null && response.body != null && response.body.length > 0) {
                return new ResponseParser().parseFileNode(new String(response.body, "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileNode;
    }

    /**
     * Returns null for a missing or empty body; if parsing succeeds but a later step throws, the
     * node already parsed is returned.
     */
    public FolderNode fetchContactList() {
        FolderNode folderNode = null;
        try {
            String buildDeviceListUrl = new ApiUrlBuilder().buildDeviceListUrl();
            HttpPost httpPost = new HttpPost(buildDeviceListUrl);
            HttpExecutor httpExecutor = new HttpExecutor();
            Response response = httpExecutor.execute((HttpPost) httpExecutor.addParams(httpPost, ApiUrlBuilder.buildCommonParams()));
            if (response == null || response.body == null || response.body.length <= 0) {
                return null;
            }
            folderNode = new ResponseParser().parseFolderNode(new String(response.body, "utf-8"));
            // Makes one extra request per entry, one after another, so the call's time grows with
            // the number of entries.
            fillEntryDetails(folderNode);
            return folderNode;
        } catch (Exception e) {
            e.printStackTrace();
            return folderNode;
        }
    }

    // Attaches the first item of each entry's detail listing to the entry
    private void fillEntryDetails(FolderNode folderNode) {
        DirListing fetchDetailByEntry;
        // Runs only when the list itself succeeded (id "0") and has at least one node; otherwise
        // the node is left untouched.
        if (folderNode != null && !TextUtils.isEmpty(folderNode.id) && folderNode.id.equals("0") && folderNode.nodes != null && !folderNode.nodes.isEmpty()) {
            int size = folderNode.nodes.size();
            for (int i = 0; i < size; i++) {
                NodeInfo nodeInfo = folderNode.nodes.get(i);
                // An entry keeps its current child when its detail request fails, returns no body,
                // has an id other than "0", or has an empty dirs list or a null first dir; only
                // the first dir is attached.
                if (nodeInfo != null && (fetchDetailByEntry = fetchDetailByEntry(nodeInfo)) != null && !TextUtils.isEmpty(fetchDetailByEntry.id) && fetchDetailByEntry.id.equals("0") && fetchDetailByEntry.dirs != null && !fetchDetailByEntry.dirs.isEmpty() && fetchDetailByEntry.dirs.get(0) != null) {
                    nodeInfo.child = fetchDetailByEntry.dirs.get(0);
                }
            }
        }
    }

    /**
     * Needs a query with a non-empty id and a successful auth result; the URL comes from
     * buildDeleteUrl with the auth fileName. Returns the parsed node, or null when any step is
     * skipped or throws.
     */
    public BaseNode queryContactInfo(ContactQuery contactQuery) {
        BaseNode baseNode = null;
        if (contactQuery != null && (!TextUtils.isEmpty(contactQuery.id))) {
            FileNode fetchAuthInfo = fetchAuthInfo();
            if (fetchAuthInfo != null && fetchAuthInfo.id != null && fetchAuthInfo.id.equals("0") && (!TextUtils.isEmpty(fetchAuthInfo.fileName))) {
                try {
                    String buildDeleteUrl = new ApiUrlBuilder().buildDeleteUrl(contactQuery, fetchAuthInfo.fileName);
                    HttpPost httpPost = new HttpPost(buildDeleteUrl);
                    HttpExecutor httpExecutor = new HttpExecutor();
                    Response response = httpExecutor.execute((HttpPost) httpExecutor.addParams(httpPost, ApiUrlBuilder.buildCommonParams()));
                    if (response != null && response.body != null && response.body.length > 0) {
                        baseNode = new ResponseParser().parseBaseNode(new String(response.body, "utf-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return baseNode;
    }

    /**
     * The backup file from packContacts must exist. The current contact count from ContactAccessor
     * goes into the URL and the file itself is the POST body. Returns null if the file or context
     * is missing, auth fails, the body is empty or anything throws.
     */
    public FileListing uploadContacts(Context context, PhoneAppState phoneAppState) {
        FileListing fileListing = null;
        File file = new File(phoneAppState.cacheDir + this.contactBackupPath);
        if (context != null && file.exists()) {
            FileNode fetchAuthInfo = fetchAuthInfo();
            if (fetchAuthInfo != null && fetchAuthInfo.id != null && fetchAuthInfo.id.equals("0") && (!TextUtils.isEmpty(fetchAuthInfo.fileName))) {
                try {
                    int loadContactCount = ContactAccessor.getInstance().loadContactCount(context.getContentResolver());
                    String buildInsertUrl = new ApiUrlBuilder().buildInsertUrl(String.valueOf(loadContactCount), fetchAuthInfo.fileName);
                    HttpPost httpPost = new HttpPost(buildInsertUrl);
                    HttpExecutor httpExecutor = new HttpExecutor();
                    HttpPost httpPost2 = (HttpPost) httpExecutor.addParams(httpPost, ApiUrlBuilder.buildCommonParams());
                    httpPost2.setEntity(new FileEntity(file, ""));
                    Response response = httpExecutor.execute(httpPost2);
                    if (response != null && response.body != null && response.body.length > 0) {
                        fileListing = new ResponseParser().parseFileListing(new String(response.body, "utf-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fileListing;
    }

    /**
     * Same request pattern as fetchDetailByEntry, but the URL is built from a numeric id; returns
     * null on an empty body or an exception.
     */
    public DirListing fetchDetailById(int id) {
        DirListing dirListing = null;
        try {
            String buildAllVersionListUrl = new ApiUrlBuilder().buildAllVersionListUrl(id);
            HttpPost httpPost = new HttpPost(buildAllVersionListUrl);
            HttpExecutor httpExecutor = new HttpExecutor();
            Response response = httpExecutor.execute((HttpPost) httpExecutor.addParams(httpPost, ApiUrlBuilder.buildCommonParams()));
            if (response != null && response.body != null && response.body.length > 0) {
                dirListing = new ResponseParser().parseDirListing(new String(response.body, "utf-8"));
                return dirListing;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirListing;
    }

    /**
     * fillEntryDetails calls this for each list entry; it returns the parsed listing, or null when
     * the body is empty or the request throws.
     */
    public DirListing fetchDetailByEntry(NodeInfo nodeInfo) {
        DirListing dirListing = null;
        try {
            String buildVersionListUrl = new ApiUrlBuilder().buildVersionListUrl(nodeInfo);
            HttpPost httpPost = new HttpPost(buildVersionListUrl);
            HttpExecutor httpExecutor = new HttpExecutor();
            Response response = httpExecutor.execute((HttpPost) httpExecutor.addParams(httpPost, ApiUrlBuilder.buildCommonParams()));
            if (response != null && response.body != null && response.body.length > 0) {
                dirListing = new ResponseParser().parseDirListing(new String(response.body, "utf-8"));
                return dirListing;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirListing;
    }

    /**
     * Returns true only when an authorized request yields a non-empty body that is fully written
     * to the recover file, replacing any previous one; every other path, including exceptions,
     * returns false.
     */
    public boolean downloadContactsToFile(PhoneAppState phoneAppState, ContactQuery contactQuery) {
        try {
            FileNode fetchAuthInfo = fetchAuthInfo();
            if (fetchAuthInfo != null && fetchAuthInfo.id != null && fetchAuthInfo.id.equals("0") && !TextUtils.isEmpty(fetchAuthInfo.fileName)) {
                String buildVersionByIdUrl = new ApiUrlBuilder().buildVersionByIdUrl(contactQuery, fetchAuthInfo.fileName);
                HttpPost httpPost = new HttpPost(buildVersionByIdUrl);
                HttpExecutor httpExecutor = new HttpExecutor();
                Response response = httpExecutor.execute((HttpPost) httpExecutor.addParams(httpPost, ApiUrlBuilder.buildCommonParams()));
                if (response != null && response.body != null && response.body.length > 0) {
                    File file = new File(phoneAppState.cacheDir + this.contactRecoverPath);
                    // An old recover file is deleted; parent directories are created only when
                    // there was no file, because an existing file means they already exist.
                    if (file.exists()) {
                        file.delete();
                    } else if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    FileOutputStream fileOutputStream = null;
                    // The stream is closed on every exit: after a failed write, which returns
                    // false; before rethrowing any other throwable; and after a successful write.
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        fileOutputStream.write(response.body);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        return false;
                    } catch (Throwable th) {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        throw th;
                    }
                    fileOutputStream.close();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
