/*
 * Orders contacts by display name with a Collator for Locale.CHINA. ContactPhoneLoadTask uses it
 * to sort phone contacts.
 */
package com.qihoo.yunpan;

import android.text.TextUtils;

import com.qihoo.yunpan.db.dao.model.UserConstantInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class ContactNameComparator implements Comparator {

    final ContactBrowseActivity activity;
    private Collator collator;

    public ContactNameComparator(ContactBrowseActivity contactbrowseactivity) {
        super();
        activity = contactbrowseactivity;
        collator = null;
        collator = Collator.getInstance(Locale.CHINA);
    }

    /**
     * Places null contacts first, then contacts whose name is null or empty. Only two non-empty
     * names are actually collated.
     */
    private int compareNames(UserConstantInfo info, UserConstantInfo other) {
        // Examples: null versus a contact gives 0 - 1 = -1; name "" versus "Li" gives 0 - 1 = -1;
        // two empty names give 0, so those keep their order under the stable Collections.sort.
        int i;
        if (info != null && other != null)
            if (!TextUtils.isEmpty(info.display_name) && !TextUtils.isEmpty(other.display_name))
                i = collator.compare(info.display_name, other.display_name);
            else
                i = (TextUtils.isEmpty(info.display_name) ? 0 : 1) - (TextUtils.isEmpty(other.display_name) ? 0 : 1);
        else
            i = (info == null ? 0 : 1) - (other == null ? 0 : 1);
        return i;
    }

    /**
     * Elements must be UserConstantInfo; anything else throws ClassCastException.
     */
    public final int compare(Object obj, Object obj1) {
        return compareNames((UserConstantInfo)obj, (UserConstantInfo)obj1);
    }
}
