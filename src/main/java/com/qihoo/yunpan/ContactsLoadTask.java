/*
 * Loads contact backup records off the UI thread, then switches ContactsRecordActivity between its
 * list, empty and error views by the key on the returned GroupList. doInBackground asks
 * contactsWriter.getBackupDetail for the records, passing 20, and onPostExecute applies the result
 * on the UI thread.
 */
package com.qihoo.yunpan;

import android.os.AsyncTask;

import com.qihoo.yunpan.model.folder.GroupList;
import com.qihoo.yunpan.util.SystemUtils;

final class ContactsLoadTask
extends AsyncTask<Object, Void, Object>
{
    final ContactsRecordActivity activity;

    ContactsLoadTask(final ContactsRecordActivity activity)
    {
        super();
        
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        return this.activity.contactsWriter.getBackupDetail(20);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        final GroupList resultFolders = (GroupList)result;
        // Key "0" fills the adapter and shows the list. Key "4" shows the empty view. Any other
        // key, or a null result, shows the error view and a toast.
        if (resultFolders != null && "0".equals(resultFolders.key)) {
            final ContactsRecordActivity activity = this.activity;
            // records is stored on the activity and then handed to the adapter, so both refer to
            // the same list.
            activity.records = resultFolders.folders;
            this.activity.recordAdapter.setItems(activity.records);
            this.activity.recordAdapter.notifyDataSetChanged();
            activity.setViewState(ContactsViewState.List);
        }
        else if (resultFolders != null && "4".equals(resultFolders.key)) {
            this.activity.setViewState(ContactsViewState.Empty);
        }
        else {
            this.activity.setViewState(ContactsViewState.Error);
            SystemUtils.showToastRes(this.activity, R.string.contacts_error);
        }
    }
}
