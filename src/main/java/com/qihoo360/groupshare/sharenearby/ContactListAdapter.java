/*
 * Flattens the letter-keyed contact map into one row list for a list view and keeps a set of
 * picked contacts across row clicks. setContacts has to run first, because every other call reads
 * rows by position. setSelectedPhones then picks matches among the loaded rows. toggle flips one
 * contact, redraws the list and reports the new count. getPositionForLetter serves a letter bar,
 * and layoutItem serves a pinned header.
 */
package com.qihoo360.groupshare.sharenearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.phone.widget.ColumnLayoutCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Contacts in letter order, the letter shown above the first of each group; tapping a row picks or
 * unpicks it.
 */
public class ContactListAdapter extends BaseAdapter implements ColumnLayoutCallback {
    private final LayoutInflater inflater;
    /**
     * Row order is the map's iteration order; with ContactManager's TreeMap that means "#" first,
     * then A to Z.
     */
    private final List<ContactSelectFragment$ContactInfo> rows = new ArrayList<ContactSelectFragment$ContactInfo>();
    /**
     * A TreeSet with no comparator, so contacts must be Comparable. contains and remove match by
     * that comparison, not by equals.
     */
    private final TreeSet<ContactSelectFragment$ContactInfo> selected = new TreeSet<ContactSelectFragment$ContactInfo>();
    private ContactSelectionListener selectionListener;

    public ContactListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setContacts(Map<String, List<ContactSelectFragment$ContactInfo>> contacts, boolean keepSelection) {
        rows.clear();
        // With keepSelection true, picked contacts stay picked even if they are missing from the
        // new rows.
        if (!keepSelection) {
            selected.clear();
        }
        for (List<ContactSelectFragment$ContactInfo> group : contacts.values()) {
            for (ContactSelectFragment$ContactInfo c : group) {
                // Counts across groups: with two "#" contacts and then one "A" contact, the "A"
                // contact gets 2.
                c.sortIndex = rows.size();
                rows.add(c);
            }
        }
    }

    /** Picks the contacts with these numbers. */
    public void setSelectedPhones(Set<String> phones) {
        // A HashSet copy gives quick lookups whatever Set was passed. Matches are only added;
        // earlier picks are never removed here.
        Set<String> wanted = new HashSet<String>(phones);
        for (ContactSelectFragment$ContactInfo c : rows) {
            if (wanted.contains(c.phoneNumber)) {
                selected.add(c);
            }
        }
    }

    public void setSelectionListener(ContactSelectionListener listener) {
        selectionListener = listener;
    }

    public TreeSet<ContactSelectFragment$ContactInfo> getSelectedContacts() {
        return selected;
    }

    /** The row of the first contact under the letter, -1 when there is none. */
    public int getPositionForLetter(String letter) {
        // Groups are contiguous, so the first match is the top row of that letter's group.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).label.equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    public void toggle(int position) {
        ContactSelectFragment$ContactInfo c = rows.get(position);
        // remove returns false when the contact was not picked, so this one call both tests and
        // unpicks.
        if (!selected.remove(c)) {
            selected.add(c);
        }
        // Redraws the list so the checkbox of the toggled row matches the set.
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selected.size());
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids change whenever the contacts are reloaded.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : inflater.inflate(R.layout.qihoo_fc_contact_list_item, parent, false);
        ContactSelectFragment$ContactInfo c = rows.get(position);
        TextView letter = (TextView) row.findViewById(R.id.qihoo_fc_contact_letter);
        // The letter shows where the label differs from the row above. For rows labelled "#", "A",
        // "A", it shows on rows 0 and 1 only.
        boolean first = position == 0 || !rows.get(position - 1).label.equals(c.label);
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(c.label);
        ((TextView) row.findViewById(R.id.qihoo_fc_contact_name)).setText(c.displayName);
        ((TextView) row.findViewById(R.id.qihoo_fc_contact_phone)).setText(c.phoneNumber);
        ((CheckBox) row.findViewById(R.id.qihoo_fc_contact_check)).setChecked(selected.contains(c));
        // A fresh listener on each bind captures this call's position, so a recycled row toggles
        // the contact it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
            }
        });
        return row;
    }

    /** The pinned header repeats the letter of the top row. */
    @Override
    public void layoutItem(View itemView, int position, int alpha) {
        // Positions outside the rows, such as -1, leave the header as it was.
        if (itemView instanceof TextView && position >= 0 && position < rows.size()) {
            ((TextView) itemView).setText(rows.get(position).label);
        }
    }

    /** No pinned header is set on this list, so none is shown. */
    @Override
    public int getItemSpan(int position) {
        return 0;
    }
}
