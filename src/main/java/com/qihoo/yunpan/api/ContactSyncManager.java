/*
 * Runs two contact flows built from ContactBackupHelper. Backup packs the contacts and uploads the
 * file only when packing returns 0. Restore downloads a backup into the recover file and recovers
 * contacts from it only when the download succeeds. Results report status through their id field:
 * "-1" when an input is missing, a step fails or an exception is caught, otherwise a code passed
 * on from packing or recovery. Each call makes a new helper, so no state is kept between calls.
 */
package com.qihoo.yunpan.api;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.contacts.model.BaseNode;
import com.qihoo.yunpan.contacts.model.ContactQuery;
import com.qihoo.yunpan.contacts.model.FileListing;
import com.qihoo.yunpan.contacts.model.NodeInfo;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import java.util.Observer;

public class ContactSyncManager {
    /**
     * Returns a listing with id "-1" for a null context or an exception, and with the pack code as
     * id when packing fails, so a code of 3 gives id "3". When packing returns 0 the upload's
     * listing is returned as it is, which is null if the upload does not succeed.
     */
    public FileListing backupContacts(Context context, PhoneAppState phoneAppState, Observer observer) {
        FileListing fileListing;
        FileListing fileListing2 = new FileListing();
        fileListing2.id = "-1";
        if (context != null) {
            try {
                ContactBackupHelper contactBackupHelper = new ContactBackupHelper();
                String valueOf = String.valueOf(contactBackupHelper.packContacts(context, phoneAppState, observer));
                fileListing = fileListing2;
                if (!TextUtils.isEmpty(valueOf)) {
                    if (valueOf.equals("0")) {
                        fileListing = contactBackupHelper.uploadContacts(context, phoneAppState);
                    } else {
                        fileListing2.id = valueOf;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return fileListing2;
            }
        } else {
            fileListing = fileListing2;
        }
        return fileListing;
    }

    /**
     * The entry's path (its phone model) becomes the query's model, with id "-1". The returned id is "-1" for null inputs,
     * an empty path or a failed download; otherwise it is the recover result code.
     */
    public BaseNode downloadContactsFromEntry(Context context, PhoneAppState phoneAppState, NodeInfo nodeInfo, Observer observer) {
        BaseNode baseNode;
        BaseNode baseNode2 = new BaseNode();
        baseNode2.id = "-1";
        if (context == null || nodeInfo == null) {
            baseNode = baseNode2;
        } else {
            try {
                if (!TextUtils.isEmpty(nodeInfo.path)) {
                    ContactBackupHelper contactBackupHelper = new ContactBackupHelper();
                    ContactQuery contactQuery = new ContactQuery();
                    contactQuery.model = nodeInfo.path;
                    contactQuery.id = "-1";
                    // Recovery runs only after a successful download, so it reads the file just
                    // written rather than an older one.
                    if (contactBackupHelper.downloadContactsToFile(phoneAppState, contactQuery)) {
                        baseNode2.id = String.valueOf(contactBackupHelper.recoverContacts(context, phoneAppState, observer));
                        baseNode = baseNode2;
                    } else {
                        baseNode = baseNode2;
                    }
                } else {
                    baseNode = baseNode2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return baseNode2;
            }
        }
        return baseNode;
    }

    /**
     * Requires a query with a non-empty id, which is passed unchanged to the download. The id is
     * "-1" for a null context or query, an empty id, a failed download or an exception; otherwise
     * it is the recover code as text, for example "0".
     */
    public BaseNode downloadContacts(Context context, PhoneAppState phoneAppState, ContactQuery contactQuery, Observer observer) {
        BaseNode baseNode;
        BaseNode baseNode2 = new BaseNode();
        baseNode2.id = "-1";
        if (context == null || contactQuery == null) {
            baseNode = baseNode2;
        } else {
            try {
                if (!TextUtils.isEmpty(contactQuery.id)) {
                    ContactBackupHelper contactBackupHelper = new ContactBackupHelper();
                    if (contactBackupHelper.downloadContactsToFile(phoneAppState, contactQuery)) {
                        baseNode2.id = String.valueOf(contactBackupHelper.recoverContacts(context, phoneAppState, observer));
                        baseNode = baseNode2;
                    } else {
                        baseNode = baseNode2;
                    }
                } else {
                    baseNode = baseNode2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return baseNode2;
            }
        }
        return baseNode;
    }
}
