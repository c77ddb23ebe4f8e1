/*
 * Reads device contacts that have an e-mail, off the main thread. For each row of
 * ContactsContract.Contacts it queries the Email data rows for that contact id and makes one
 * UserConstantInfo per distinct id and e-mail. The list is then sorted by name. On the main thread
 * it replaces activity.phoneContacts and posts 702 so that ContactBrowseHandler shows the result.
 */
package com.qihoo.yunpan;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.qihoo.yunpan.db.dao.model.UserConstantInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

final class ContactPhoneLoadTask extends AsyncTask<Object, Integer, Object> {

    final ContactBrowseActivity activity;

    ContactPhoneLoadTask(ContactBrowseActivity contactbrowseactivity) {
        super();
        activity = contactbrowseactivity;
    }

    protected final Object doInBackground(Object params[]) {
        // Used as a set of seen contactId+email keys; the values are ignored.
        HashMap hashmap = new HashMap();
        ArrayList arraylist = new ArrayList();
        Cursor cursor = null;
        try
        {
            cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if(cursor != null)
            {
                // On an empty cursor isAfterLast is already true, so the loop does not run.
                cursor.moveToFirst();
                while(!cursor.isAfterLast())
                {
                    String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                    String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                    // The selection is built from the contact id, giving one Email query per
                    // contact.
                    Cursor emailCursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, (new StringBuilder("contact_id = ")).append(contactId).toString(), null, null);
                    while(emailCursor != null && emailCursor.moveToNext())
                    {
                        UserConstantInfo userconstantinfo = new UserConstantInfo();
                        userconstantinfo.display_name = displayName;
                        // data1 is the address column of Email data rows.
                        String email = emailCursor.getString(emailCursor.getColumnIndex("data1"));
                        userconstantinfo.email = email;
                        // one entry per contact id and e-mail pair
                        if(hashmap.get((new StringBuilder()).append(contactId).append(email).toString()) == null)
                        {
                            arraylist.add(userconstantinfo);
                            hashmap.put((new StringBuilder()).append(contactId).append(email).toString(), "");
                        }
                    }
                    if(emailCursor != null)
                        emailCursor.close();
                    cursor.moveToNext();
                }
            }
        }
        catch(Exception exception)
        {
            // Any exception ends the scan, but contacts gathered so far are still sorted and
            // returned.
            exception.printStackTrace();
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        if(!arraylist.isEmpty())
            Collections.sort(arraylist, new ContactNameComparator(activity));
        return arraylist;
    }

    protected final void onPostExecute(Object obj) {
        // The loading indicator is hidden whether or not anything was found.
        activity.hidePhoneLoading();
        ArrayList arraylist = (ArrayList)obj;
        // An empty result leaves the previous phoneContacts in place; 702 is sent regardless, so
        // the handler decides between the list and the empty state.
        if(arraylist != null && !arraylist.isEmpty()) {
            activity.phoneContacts.clear();
            activity.phoneContacts.addAll(arraylist);
        }
        activity.handler.sendEmptyMessageDelayed(702, 50L);
    }
}
