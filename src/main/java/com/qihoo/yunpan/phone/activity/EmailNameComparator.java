/*
 * Compares two contacts by display name with the Collator of the default locale, so names sort as
 * that language orders them rather than by character code.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.UserContactInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the contact picker by the contacts' names, as the phone's language sorts them.
 */
class EmailNameComparator implements Comparator<UserContactInfo> {
    final ContactsEmailActivity activity;
    private final Collator collator = Collator.getInstance();

    EmailNameComparator(ContactsEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(UserContactInfo a, UserContactInfo b) {
        // A null name compares as an empty string instead of throwing, so contacts without a name
        // sort before named ones.
        String nameA = a.displayName == null ? "" : a.displayName;
        String nameB = b.displayName == null ? "" : b.displayName;
        return collator.compare(nameA, nameB);
    }
}
