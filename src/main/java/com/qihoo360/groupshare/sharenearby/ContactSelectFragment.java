/*
 * Shows contacts as a letter-indexed list with a side letter bar, marks numbers from the
 * activity's "selected_phone" extra as chosen, and sends SMS to the chosen ones. onCreateView
 * builds the list and adapter and asks ContactManager for contacts. It either fills the list at
 * once or shows a refresh view until updateContactList runs. Touching the letter bar shows a
 * floating letter in a separate window and jumps the list, and releasing schedules
 * dismissOverlayTask on the shared handler. The static accessors expose these private fields to
 * the listener classes.
 */
package com.qihoo360.groupshare.sharenearby;

import com.qihoo.yunpan.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo.yunpan.phone.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.qihoo360.groupshare.sharenearby.ContactListAdapter;
import com.qihoo360.groupshare.sharenearby.ContactListScrollListener;
import com.qihoo360.groupshare.sharenearby.ContactManager;
import com.qihoo360.groupshare.sharenearby.ContactSelectionListener;
import com.qihoo360.groupshare.sharenearby.ContactsLoadedCallback;
import com.qihoo360.groupshare.sharenearby.DismissOverlayRunnable;
import com.qihoo360.groupshare.sharenearby.RightSideLetterBarListener;

public class ContactSelectFragment extends Fragment implements RightSideLetterBarListener {
    private static final String TAG = ContactSelectFragment.class.getSimpleName();

    private PinnedHeaderListView listView;
    private RightSideLetterBar letterBar;
    private TextView overlayText;
    private View refreshLayout;
    private View emptyView;

    private ContactListAdapter adapter;

    private DismissOverlayRunnable dismissOverlayTask;
    private Handler handler = new Handler();

    // 供外部监听器访问
    public static TextView getOverlayText(ContactSelectFragment fragment) {
        return fragment.overlayText;
    }

    public static void callUpdateContactList(ContactSelectFragment fragment, Map map) {
        fragment.updateContactList(map);
    }

    public static PinnedHeaderListView getListView(ContactSelectFragment fragment) {
        return fragment.listView;
    }

    public static ContactListAdapter getAdapter(ContactSelectFragment fragment) {
        return fragment.adapter;
    }

    public static DismissOverlayRunnable getDismissOverlayTask(ContactSelectFragment fragment) {
        return fragment.dismissOverlayTask;
    }

    public static Handler getHandler(ContactSelectFragment fragment) {
        return fragment.handler;
    }

    public static View getRefreshLayout(ContactSelectFragment fragment) {
        return fragment.refreshLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Removes any overlay window left from an earlier view before inflating a new one. The new
     * overlay is a 60dp square placed at x 60dp, y -150dp, so density 2 gives 120 px sides. It
     * ignores touch and focus so it never takes input from the list beneath. It starts hidden and
     * gets a fresh dismiss task.
     */
    private void setupOverlay() {
        if (overlayText != null) {
            ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).removeView(overlayText);
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        overlayText = (TextView) inflater.inflate(R.layout.qihoo_fc_overlay, null);

        float density = getActivity().getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                (int)(60*density),
                (int)(60*density),
                (int)(60*density),
                -(int)(150*density),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
        overlayText.setVisibility(View.GONE);
        dismissOverlayTask = new DismissOverlayRunnable(this, null);
    }

    /**
     * Removes the overlay window and cancels any pending dismiss before the field is cleared.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(overlayText);
        handler.removeCallbacks(dismissOverlayTask);
        overlayText = null;
    }

    /**
     * The empty view was added to the activity content rather than to this fragment's layout, so
     * it has to be taken off there when the view goes away, or a copy would be left behind on
     * every rebuild.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (emptyView != null && emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qihoo_fc_contact_select_fragment_layout, container,
                false);
        listView = (PinnedHeaderListView) view.findViewById(R.id.qihoo_fc_contact_list);

        emptyView = inflater.inflate(R.layout.qihoo_fc_contact_select_empty_view, null, false);
        // Added full size to the activity content and hidden until the list takes it as its empty
        // view.
        getActivity().addContentView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setVisibility(View.GONE);

        letterBar = (RightSideLetterBar) view.findViewById(R.id.qihoo_fc_letter_select_bar);
        letterBar.setRightSideLetterBarListener(this);
        // The letter bar stays hidden until updateContactList receives a non-empty map.
        letterBar.setVisibility(View.GONE);

        refreshLayout = view.findViewById(R.id.qihoo_fc_RefreshLayout);

        adapter = new ContactListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ContactListScrollListener(this));

        ContactManager manager = ContactManager.getInstance(getActivity());
        // A null or empty result shows the refresh view, and updateContactList hides it again.
        Map<String, List<ContactSelectFragment$ContactInfo>> letterIndexedContacts = manager.loadContacts(new ContactsLoadedCallback(this));
        boolean needRefresh = (letterIndexedContacts == null || letterIndexedContacts.isEmpty());
        if (!needRefresh) {
            updateContactList(letterIndexedContacts);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }

        setupOverlay();

        return view;
    }

    /**
     * Returns early once the fragment has no activity, since the intent and views depend on it.
     * The numbers in the "selected_phone" extra are gathered into a set and given to the adapter
     * as preselected. With no contacts, the full-screen empty view is attached to the list
     * instead.
     */
    private void updateContactList(Map<String, List<ContactSelectFragment$ContactInfo>> letterIndexedContacts) {
        if(getActivity() == null)
            return;

        refreshLayout.setVisibility(View.GONE);

        // 已选中的人
        HashSet<String> selectedPhoneNumbers = new HashSet<String>();
        Intent intent = getActivity().getIntent();
        if(intent != null) {
            String selectedPhones[] = intent.getStringArrayExtra("selected_phone");
            if (selectedPhones != null && selectedPhones.length > 0) {
                for (int i = 0; i < selectedPhones.length; i++) {
                    selectedPhoneNumbers.add(selectedPhones[i]);
                }
            }
        }

        if (letterIndexedContacts != null && letterIndexedContacts.size() > 0) {
            letterBar.setVisibility(View.VISIBLE);
            listView.setEmptyView(null);
            adapter.setContacts(letterIndexedContacts, false);
            adapter.setSelectedPhones(selectedPhoneNumbers);
            adapter.setSelectionListener(new ContactSelectionListener(this));
            adapter.notifyDataSetInvalidated();
        } else {
            listView.setEmptyView(emptyView);
        }
    }

    /**
     * Dismisses and removes any dialog tagged "dialog" in the same transaction that shows the new
     * one, so at most one is shown through this method. The step goes on the back stack so that
     * Back undoes it.
     */
    void showDialog(DialogFragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        DialogFragment prev = (DialogFragment) fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            prev.dismiss();
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        fragment.show(ft, "dialog");
    }

    /**
     * Does nothing while the list is empty. A letter with no position (-1) still appears in the
     * overlay but leaves the list where it is. Unlike onLetterMoved, a found letter also cancels a
     * pending dismiss so the overlay stays up while the finger is down.
     */
    @Override
    public void onLetterTouched(String letter) {
        if (adapter.getCount() != 0) {
            overlayText.setVisibility(View.VISIBLE);
            overlayText.setText(letter);
            int postion = adapter.getPositionForLetter(letter);

            if (postion != -1) {
                handler.removeCallbacks(dismissOverlayTask);
                listView.setSelection(postion);
            }
        }
    }

    @Override
    public void onLetterMoved(String letter) {
        if (adapter.getCount() != 0) {
            overlayText.setVisibility(View.VISIBLE);
            overlayText.setText(letter);
            int postion = adapter.getPositionForLetter(letter);
            if (postion != -1) {
                listView.setSelection(postion);
            }
        }
    }

    @Override
    public void onLetterReleased() {
        // The overlay hides 300 ms after release unless a touch on a found letter cancels it
        // first.
        handler.postDelayed(dismissOverlayTask, 300);
    }

    public TreeSet<ContactSelectFragment$ContactInfo> getSelectedContacts()
    {
        return adapter.getSelectedContacts();
    }

    public void sendSms(String msg)
    {
        ContactManager.sendSms(toPhoneArray(getSelectedContacts()), msg, getActivity());
    }

    /**
     * Collects phone numbers in the set's sortIndex order; a null set gives an empty array.
     */
    private String[] toPhoneArray(TreeSet<ContactSelectFragment$ContactInfo> contacts)
    {
        ArrayList<String> toList = new ArrayList<String>();

        if(contacts != null)
        {
            for(ContactSelectFragment$ContactInfo contact : contacts)
            {
                toList.add(contact.phoneNumber);
            }
        }

        return toList.toArray(new String[toList.size()]);
    }


}
