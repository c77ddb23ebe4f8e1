/*
 * Relays the loaded map to the fragment's static callUpdateContactList. ContactManager calls this
 * on the main thread, so the list update runs there.
 */
package com.qihoo360.groupshare.sharenearby;

import java.util.List;
import java.util.Map;

/** Hands contacts that finished loading to the contact list. */
public class ContactsLoadedCallback {
    private final ContactSelectFragment fragment;

    public ContactsLoadedCallback(ContactSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void onContactsLoaded(Map<String, List<ContactSelectFragment$ContactInfo>> contacts) {
        ContactSelectFragment.callUpdateContactList(fragment, contacts);
    }
}
