/*
 * Applies contact-loading results on the main thread. Message 111 shows progress. Message 701,
 * sent by ContactRecentLoadTask, shows recent contacts, and 702, sent by ContactPhoneLoadTask,
 * shows phone contacts. Each result is applied only while its tab is current, so a late result for
 * the other tab does not replace the visible list.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

final class ContactBrowseHandler extends Handler {

    final ContactBrowseActivity activity;

    ContactBrowseHandler(ContactBrowseActivity contactbrowseactivity) {
        super();
        activity = contactbrowseactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 111:
            activity.showState(ContactViewState.Progress);
            break;

        case 701:
            // An empty recent tab switches to the phone tab instead of showing an empty state.
            if (activity.currentTab == 0 && activity.recentContacts.isEmpty())
            {
                activity.selectPhoneTab();
            } else
            if (activity.currentTab == 0 && !activity.recentContacts.isEmpty())
            {
                activity.contactAdapter.setContacts(activity.recentContacts);
                activity.contactAdapter.notifyDataSetChanged();
                activity.showState(ContactViewState.ListView);
            }
            break;

        case 702:
            // An empty phone tab shows the phone-specific empty text and image.
            if (activity.currentTab == 1 && activity.phoneContacts.isEmpty())
            {
                activity.emptyText.setText(R.string.contact_phone_null);
                activity.emptyImage.setImageResource(R.drawable.icon_phone_null);
                activity.showState(ContactViewState.Empty);
            } else
            if (activity.currentTab == 1 && !activity.phoneContacts.isEmpty())
            {
                activity.contactAdapter.setContacts(activity.phoneContacts);
                activity.contactAdapter.notifyDataSetChanged();
                activity.showState(ContactViewState.ListView);
            }
            break;

        default:
            break;
        }
    }
}
