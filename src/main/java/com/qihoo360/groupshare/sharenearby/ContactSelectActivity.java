/*
 * Hosts the contact-picking fragment under a title bar and sends the prepared message as SMS to
 * the chosen contacts. The message comes from the "share_sms_content" extra at creation, and a
 * later intent replaces it only when its value is non-empty. When a button is tapped, the fragment
 * is looked up by its container id, and onSelectCountChanged keeps the title in step with the
 * selection count.
 */
package com.qihoo360.groupshare.sharenearby;

import com.qihoo.yunpan.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.groupshare.app.BaseFragmentActivity;

import com.qihoo360.groupshare.sharenearby.OnSelectCountChangedListener;
import com.qihoo360.groupshare.utils.ToastUtils;

public class ContactSelectActivity extends BaseFragmentActivity implements View.OnClickListener, OnSelectCountChangedListener {
    public static final int SOURCE_SMS = 1;
    public static final int SOURCE_OTHER = 2;

    public static final String EXTRA_SOURCE = "source";

    private View inputNumberButton;
    private TextView titleView;

    private String shareSmsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qihoo_fc_contact_select_activity);

        findViewById(R.id.qihoo_fc_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.qihoo_fc_guide_title);

        findViewById(R.id.qihoo_fc_invite_friend).setOnClickListener(this);
        inputNumberButton = findViewById(R.id.qihoo_fc_input_number);
        inputNumberButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            shareSmsContent = intent.getStringExtra("share_sms_content");
        }

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would stack two.
        if (savedInstanceState == null) {
            ContactSelectFragment f = new ContactSelectFragment();
            getSupportFragmentManager().beginTransaction().add(
                    R.id.qihoo_fc_fragment_container, f).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String shareContent = intent.getStringExtra("share_sms_content");
            if (!TextUtils.isEmpty(shareContent)) {
                this.shareSmsContent = shareContent;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qihoo_fc_back) {
            finishWithCancel();
        } else if (id == R.id.qihoo_fc_invite_friend) {
            ContactSelectFragment f = (ContactSelectFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.qihoo_fc_fragment_container);
            // The invite button refuses to send with no selection and shows a notice instead,
            // while the input-number button calls sendSms whatever the count.
            if (f.getSelectedContacts().size() == 0) {
                ToastUtils.show(getBaseContext(), R.string.qihoo_fc_no_selected_contacts);
            } else {
                f.sendSms(shareSmsContent);
            }
        } else if (id == R.id.qihoo_fc_input_number) {
            ContactSelectFragment f = (ContactSelectFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.qihoo_fc_fragment_container);
            f.sendSms(shareSmsContent);
        }
    }

    protected final void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSelectCountChanged(int currentSelectContactCount) {
        // A positive count is filled into the format string; zero or less shows the plain title.
        if (currentSelectContactCount > 0) {
            titleView.setText(String.format(getResources().getString(
                    R.string.qihoo_fc_invite_select_contacts_append), currentSelectContactCount));
        }else{
            titleView.setText(getResources().getString(
                    R.string.qihoo_fc_invite_select_contacts));
        }
    }
}
