/*
 * Loads stored recent contacts from app.getUserDao().findAll() off the main thread into a new
 * ArrayList. On the main thread it refills activity.recentContacts and sends 701 to
 * ContactBrowseHandler.
 */
package com.qihoo.yunpan;

import android.os.AsyncTask;

import java.util.ArrayList;

final class ContactRecentLoadTask extends AsyncTask<Object, Integer, Object> {
    final ContactBrowseActivity activity;

    ContactRecentLoadTask(ContactBrowseActivity contactbrowseactivity) {
        super();
        activity = contactbrowseactivity;
    }

    protected final Object doInBackground(Object params[]) {
        return new java.util.ArrayList(activity.app.getUserDao().findAll());
    }

    protected final void onPostExecute(Object obj) {
        activity.hideRecentLoading();
        ArrayList arraylist = (ArrayList)obj;
        // An empty result keeps the old list, and 701 is still sent, so an empty recent tab makes
        // the handler switch to the phone tab.
        if (arraylist != null && !arraylist.isEmpty()) {
            activity.recentContacts.clear();
            activity.recentContacts.addAll(arraylist);
        }
        activity.handler.sendEmptyMessage(701);
    }
}
