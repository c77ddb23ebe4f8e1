/*
 * Lets the user pick contacts from a loaded list and returns the picks to the calling activity. It
 * listens for one contact-list event id on the node manager and requests the list again on every
 * onResume. The list arrives in actionPerformed, is sorted with EmailNameComparator and shown, or
 * the empty state appears when there are none. showState switches between the list, progress and
 * empty layouts and starts or stops the loading animation with them. Tapping a row toggles its
 * selection and updates the confirm button, which puts the selected contacts into the result
 * Intent under "emails".
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;

import java.util.ArrayList;
import java.util.Collections;

public class ContactsEmailActivity extends ActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, ActionListener
{
    private Button confirmButton;

    private ListView emailListView;

    private EmailAdapter emailAdapter;

    private CoreManager manager;

    private LinearLayout emptyLayout;

    private ImageView emptyImage;

    private TextView emptyText;

    private LinearLayout progressLayout;

    private AnimationDrawable loadingAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_email);

        // Only the listed event id is registered, so actionPerformed receives only the
        // contact-list event.
        manager = CoreManager.getInstance();
        // listen for the contact list event
        manager.getNodeManager().addListener(this,
                new int[]
                    {
                        196608002
                    });

        initViews();
        // Progress is shown until the first list arrives; the load itself is requested in
        // onResume.
        showState(RecordState.Progress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load repeats each time the activity returns to the foreground, and each result
        // replaces the adapter's contacts.
        manager.getNodeManager().loadContactsEmail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed unconditionally after super.onDestroy.
        manager.getNodeManager().removeListener(this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.contact_title);
        findViewById(R.id.left_zone).setOnClickListener(this);

        emailListView = (ListView) findViewById(R.id.listView);
        emailListView.setOnItemClickListener(this);
        emailAdapter = new EmailAdapter(this, this);
        emailListView.setAdapter(emailAdapter);

        confirmButton = (Button) findViewById(R.id.btnOK);
        // The confirm button starts disabled and is enabled only once the selection is non-empty.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);

        emptyImage = (ImageView) findViewById(R.id.empty_img);
        emptyText = (TextView) findViewById(R.id.empty_text);

        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        
        ImageView progressBarLoading = (ImageView) findViewById(R.id.progressBarLoading);
        loadingAnimation = (AnimationDrawable) progressBarLoading.getBackground();

        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);

    }

    /**
     * All three layouts are hidden first, then exactly one is shown, so switching never leaves two
     * visible; the animation runs only in the progress state.
     */
    private void showState(RecordState state) {
    	emailListView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        if (state == RecordState.ListView) {
        	emailListView.setVisibility(View.VISIBLE);
            
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == RecordState.Progress) {
            progressLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && !loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
        } else if (state == RecordState.Empty) {
            emptyLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                Intent intent = new Intent();
                // The selected contacts are returned as a parcelable list under "emails" with
                // RESULT_OK; the back button finishes without setting a result.
                intent.putParcelableArrayListExtra("emails", emailAdapter.getSelectedContacts());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.left_zone:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's holder supplies the contact to toggle; rows without a holder are ignored.
        EmailViewHolder viewHolder = (EmailViewHolder) view.getTag();
        if (viewHolder != null) {
        	UserContactInfo contactInfo = viewHolder.contactInfo;
            emailAdapter.toggleSelection(contactInfo);
            // The button is refreshed from the adapter's selection after each toggle, so it always
            // reflects the current count.
            updateConfirmButton(emailAdapter.getSelectedContacts().size());
        }
    }
    private void updateConfirmButton(int selectSize) {
        // Zero gives the plain select label, white-on-green styling and a disabled button; e.g. 2
        // formats contact_select_ok with 2 and enables it.
        if (0 == selectSize) {
            confirmButton.setText(R.string.contact_select);
            confirmButton.setBackgroundResource(R.drawable.btn_green_enabled);
            confirmButton.setTextColor(getResources().getColor(R.color.btn_green_text_color));
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setText(getString(R.string.contact_select_ok, selectSize));
            confirmButton.setBackgroundResource(R.drawable.btn_bg_green);
            confirmButton.setTextColor(getResources().getColor(R.color.white));
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public Object actionPerformed(int actionId, Object... args) {
        switch (actionId) {
            // contact list loaded
            case 196608002: {
                ArrayList<UserContactInfo> contactList = (ArrayList<UserContactInfo>) args[0];
                
                // Sorting is skipped for null or empty lists, which fall through to the empty
                // state below.
                if (contactList != null) {
                	if (!contactList.isEmpty()) {
                		Collections.sort(contactList, new EmailNameComparator(this));
                	}
                }
                // Null and empty lists both show the empty text and image instead of the list.
                if (contactList == null || contactList.isEmpty()) {
                    emptyText.setText(R.string.contact_phone_null);
                    emptyImage.setImageResource(R.drawable.icon_phone_null);
                    showState(RecordState.Empty);
                } else {
                    emailAdapter.setContacts(contactList);
                    showState(RecordState.ListView);
                }
            }
                break;
        }
        // Returns null for every action id.
        return null;
    }
}
