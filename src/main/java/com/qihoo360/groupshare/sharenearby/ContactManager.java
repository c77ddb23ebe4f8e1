/*
 * Keeps one ContactManager per application context. loadContacts reads the provider's phone rows
 * on a new thread and groups them by first letter in a TreeMap. Then, on the main thread, it
 * caches the map and hands it to the callback, while the call itself returns whatever was cached
 * before. sendSms is static and stands apart: it either opens the messaging app or sends the text
 * to each number directly.
 */
package com.qihoo360.groupshare.sharenearby;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** The phone's contacts with a number, grouped by first letter, and sending the invitation SMS. */
public class ContactManager {
    private static ContactManager instance;
    private final Context context;
    /**
     * Bound to the main looper, so the cache write and the callback run on the UI thread whichever
     * thread calls loadContacts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written only on the main thread, and null until a first load has finished.
     */
    private Map<String, List<ContactSelectFragment$ContactInfo>> contacts;

    private ContactManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ContactManager getInstance(Context context) {
        // The instance is rebuilt when the caller's application context is a different object; the
        // comparison is by identity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ContactManager(context);
        }
        return instance;
    }

    /**
     * The contacts read last time, or null while they are first read; either way a fresh read goes
     * to the callback when done.
     */
    public Map<String, List<ContactSelectFragment$ContactInfo>> loadContacts(final ContactsLoadedCallback callback) {
        // Each call starts its own thread. Two quick calls run two reads, and the one posted last
        // fills the cache.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, List<ContactSelectFragment$ContactInfo>> loaded = readContacts();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        contacts = loaded;
                        callback.onContactsLoaded(loaded);
                    }
                });
            }
        }, "contacts").start();
        return contacts;
    }

    /** "#" for names that do not start with a Latin letter, then A to Z; each group by name. */
    private Map<String, List<ContactSelectFragment$ContactInfo>> readContacts() {
        // A TreeMap keeps labels in String order, so "#" sorts before "A" because '#' is below
        // 'A'.
        Map<String, List<ContactSelectFragment$ContactInfo>> byLetter =
                new TreeMap<String, List<ContactSelectFragment$ContactInfo>>();
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            // The Phone table has one row per number, so a contact with two numbers becomes two
            // entries.
            c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int index = 0;
            while (c != null && c.moveToNext()) {
                ContactSelectFragment$ContactInfo info = new ContactSelectFragment$ContactInfo();
                // A null name becomes "" and later gets the "#" label; a null number becomes ""
                // and the row is dropped by the check below.
                info.displayName = c.getString(0) == null ? "" : c.getString(0);
                info.phoneNumber = c.getString(1) == null ? "" : c.getString(1);
                if (TextUtils.isEmpty(info.phoneNumber)) {
                    continue;
                }
                // Counts only kept rows, so rows skipped for having no number leave no gaps.
                info.index = index++;
                // Locale.US keeps upper-casing the same on any device locale. For example, "alice"
                // gives "A", while a name starting with a digit or a Chinese character fails the
                // A-Z test and gets "#".
                String first = info.displayName.isEmpty() ? "#" : info.displayName.substring(0, 1).toUpperCase(Locale.US);
                info.label = first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#";
                List<ContactSelectFragment$ContactInfo> group = byLetter.get(info.label);
                if (group == null) {
                    group = new ArrayList<ContactSelectFragment$ContactInfo>();
                    byLetter.put(info.label, group);
                }
                group.add(info);
            }
        } catch (RuntimeException e) {
            // no contacts provider
        } finally {
            // Closing in finally releases the cursor even when the query or a read throws partway
            // through.
            if (c != null) {
                c.close();
            }
        }
        return byLetter;
    }

    /**
     * Texts msg to each number and closes the screen; with no number the messaging app opens with
     * the text so the user can address it.
     */
    public static void sendSms(String[] phones, String msg, Activity activity) {
        // With no numbers, "smsto:" has an empty recipient, so the user picks one in the messaging
        // app.
        if (phones == null || phones.length == 0) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", msg);
            try {
                activity.startActivity(intent);
            } catch (RuntimeException e) {
                ToastUtils.show(activity, R.string.qihoo_fc_invite_sms_failed);
            }
            return;
        }
        SmsManager sms = SmsManager.getDefault();
        // One SMS holds 160 plain (7-bit) characters, or 70 when any character needs Unicode.
        boolean plain = true;
        for (int i = 0; i < msg.length(); i++) {
            // Any char at 128 or above makes plain false. So 100 ASCII chars go as one SMS (100 ≤
            // 160), but 100 chars with one Chinese char go as multipart (100 > 70).
            plain &= msg.charAt(i) < 128;
        }
        boolean fitsOne = msg.length() <= (plain ? 160 : 70);
        try {
            for (String phone : phones) {
                if (fitsOne) {
                    sms.sendTextMessage(phone, null, msg, null, null);
                } else {
                    // divideMessage splits the text into parts for the multipart send.
                    sms.sendMultipartTextMessage(phone, null, sms.divideMessage(msg), null, null);
                }
            }
            ToastUtils.show(activity, R.string.qihoo_fc_invite_sms_sent);
            // Reached only after every number was sent. An exception stops the loop: numbers
            // already sent stay sent and the screen stays open.
            activity.finish();
        } catch (RuntimeException e) {
            ToastUtils.show(activity, R.string.qihoo_fc_invite_sms_failed);
        }
    }
}
