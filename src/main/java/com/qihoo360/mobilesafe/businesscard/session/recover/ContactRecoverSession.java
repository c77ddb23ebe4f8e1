/*
 * Restores contacts from a vCard backup file. The whole file is read into memory, decoded with
 * DataEnv.CHARSET and parsed by ContactInfo.parseVCards. Every contact already on the phone is
 * then loaded and kept as its vCard text in a set. Each parsed contact whose text is not in that
 * set is inserted through ContactAccessor. Observers get PENDING, one PROGRESS per contact and
 * DONE at the end.
 */
package com.qihoo360.mobilesafe.businesscard.session.recover;

import android.content.ContentResolver;
import android.content.Context;

import com.qihoo360.mobilesafe.businesscard.env.DataEnv;
import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;
import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Adds the contacts of a vCard backup file to the phone. A contact the phone already holds (same
 * name, numbers and e-mails) is counted but not added again.
 */
public class ContactRecoverSession extends RecoverBaseSession {
    private final String path;

    public ContactRecoverSession(Context context, String path) {
        super(context);
        this.path = path;
    }

    @Override
    public int run() {
        ArrayList<ContactInfo> contacts;
        try {
            File file = new File(path);
            byte[] data = new byte[(int) file.length()];
            FileInputStream input = new FileInputStream(file);
            try {
                int read = 0;
                // Reading repeats until the buffer is full or the stream reports its end, because
                // a single read may return fewer bytes.
                while (read < data.length) {
                    int n = input.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                input.close();
            }
            contacts = ContactInfo.parseVCards(new String(data, DataEnv.CHARSET));
        } catch (IOException e) {
            return MSBackup.RESULT_RECOVER_FAILED;
        }
        // A file without a complete BEGIN/END card returns RESULT_NO_DATA before any state is
        // sent.
        if (contacts.isEmpty()) {
            return MSBackup.RESULT_NO_DATA;
        }
        setTotalCount(contacts.size());
        setState(STATE_PENDING);
        ContentResolver resolver = getContext().getContentResolver();
        ContactAccessor accessor = ContactAccessor.getInstance();
        final HashSet<String> present = new HashSet<String>();
        accessor.loadContacts(resolver, new ContactAccessor.CallBack() {
            @Override
            public boolean onConatactItemLoaded(ContactInfo contact) {
                present.add(contact.toVCardString());
                return true;
            }
        });
        for (ContactInfo contact : contacts) {
            // Cancel is checked before each contact; contacts already inserted stay on the phone.
            if (isCancelled()) {
                return MSBackup.RESULT_CANCELLED;
            }
            // Set.add returns false for text already present, so that contact is counted but not
            // inserted. Adding the inserted text also stops a repeated card in the file from going
            // in twice. The match is on the whole text, so a different phone type counts as a new
            // contact.
            if (present.add(contact.toVCardString()) && !accessor.insertContact(resolver, contact)) {
                return MSBackup.RESULT_RECOVER_FAILED;
            }
            mCount++;
            setState(STATE_PROGRESS);
        }
        setState(STATE_DONE);
        return MSBackup.RESULT_OK;
    }
}
