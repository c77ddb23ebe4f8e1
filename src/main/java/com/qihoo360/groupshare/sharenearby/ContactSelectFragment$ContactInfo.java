/*
 * Serializable contact record whose natural order is by sortIndex; it is the element type of the
 * fragment's selected-contact TreeSet.
 */
package com.qihoo360.groupshare.sharenearby;

import java.io.Serializable;

public class ContactSelectFragment$ContactInfo implements Serializable, Comparable {
    private static final long serialVersionUID = -8105576375490238435L;

    public int sortIndex = -1;
    public int index = -1;
    public String displayName = "";
    public String phoneNumber = "";
    public String label = "";

    @Override
    public int compareTo(Object another) {
        ContactSelectFragment$ContactInfo c = (ContactSelectFragment$ContactInfo) another;
        return compareBySortIndex(c);
    }

    /**
     * Entries with equal sortIndex compare as equal, so a TreeSet keeps only one of them.
     */
    public int compareBySortIndex(ContactSelectFragment$ContactInfo c) {
        return this.sortIndex - c.sortIndex;
    }
}
