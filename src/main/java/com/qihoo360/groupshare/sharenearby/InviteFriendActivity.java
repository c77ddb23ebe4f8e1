/*
 * Invitation screen whose buttons open a Bluetooth screen, a contact picker preloaded with SMS
 * text and the download link, a hotspot screen, a QR-code dialog and a share chooser. onCreate
 * shows the short download link highlighted inside a sentence. Unless the short link equals one
 * fixed string, it then switches shareUrl to the full download link and renders it as a 150 by 150
 * QR bitmap. The hotspot and chooser actions run only when ShareNoticeDialog allows them to
 * proceed.
 */
package com.qihoo360.groupshare.sharenearby;

import com.qihoo.yunpan.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.groupshare.app.BaseFragmentActivity;
import com.qihoo360.groupshare.main.ChooseToShareActivity;

import com.qihoo360.groupshare.utils.Analytics;
import com.qihoo360.groupshare.utils.AppPreferences;
import com.qihoo360.groupshare.utils.CommonUtils;
import com.qihoo360.groupshare.sharenearby.QrCodeDialog;
import com.qihoo360.groupshare.widget.ShareNoticeDialog;
import com.qihoo360.groupshare.sharenearby.ShowQrCodeRunnable;

public class InviteFriendActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String shareUrl;
    private QrCodeDialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qihoo_fc_explorer_invite_friend_activity);

        TextView titleTextView = (TextView) findViewById(R.id.qihoo_fc_actionbar_title);
        titleTextView.setText(R.string.qihoo_fc_invite_friends_install_360_phone_helper);

        findViewById(R.id.qihoo_fc_invite_sms).setOnClickListener(this);
        findViewById(R.id.qihoo_fc_invite_mianll).setOnClickListener(this);
        findViewById(R.id.qihoo_fc_invite_bluetooch).setOnClickListener(this);
        findViewById(R.id.qihoo_fc_invite_qrcode).setOnClickListener(this);
        findViewById(R.id.qihoo_fc_actionbar_return_btn).setOnClickListener(this);
        findViewById(R.id.qihoo_fc_invite_bottom_toolbar).setOnClickListener(this);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.qihoo_fc_qihoo_text_green));

        // The short link is read once here; it may later be replaced by the full link, and
        // whichever is current is what the QR dialog receives.
        shareUrl = Analytics.getDownloadShortUrl();

        String content = getString(R.string.qihoo_fc_open_explore_enter) + shareUrl + getString(R.string.qihoo_fc_down_helper);
        SpannableString spannableString = new SpannableString(content);
        // The span is placed by searching for the link, so it covers exactly the link as long as
        // the leading text does not itself contain it.
        int start = content.indexOf(shareUrl);
        spannableString.setSpan(colorSpan, start, start + shareUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView downloadText = (TextView) findViewById(R.id.qihoo_fc_invite_download_text);
        downloadText.setText(spannableString);

        // The QR code is made only when the short link differs from this fixed string; otherwise
        // shareUrl stays the short link and no bitmap is shown.
        if (!shareUrl.equals("invite.example/f")) {
            try {
                shareUrl = Analytics.getDownloadUrl();
                final Bitmap bitmap = CommonUtils.createQrCodeBitmap(getBaseContext(), shareUrl, 150, 150);

                if (bitmap != null) {
                    // onCreate already runs on the UI thread, so runOnUiThread runs the runnable
                    // at once rather than queuing it.
                    this.runOnUiThread(new ShowQrCodeRunnable(this, bitmap));
                }

            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qihoo_fc_invite_bluetooch) {
            Intent intent = new Intent(InviteFriendActivity.this, InviteFriendByBTActivity.class);
            startActivity(intent);
        } else if (id == R.id.qihoo_fc_actionbar_return_btn) {
            finish();
        } else if (id == R.id.qihoo_fc_invite_sms) {
            // The message is the share text plus the full download link, sent in the extra that
            // ContactSelectActivity reads, and the source extra marks the SMS path.
            Intent intent = new Intent(InviteFriendActivity.this, ContactSelectActivity.class);
            intent.putExtra(ContactSelectActivity.EXTRA_SOURCE, ContactSelectActivity.SOURCE_SMS);
            String shareSmsContent = getString(R.string.qihoo_fc_push_share_content) + Analytics.getDownloadUrl();
            intent.putExtra("share_sms_content", shareSmsContent);
            startActivity(intent);
        } else if (id == R.id.qihoo_fc_invite_mianll) {
            ShareNoticeDialog shareNoticeDialog = ShareNoticeDialog.getInstance(this);
            if (shareNoticeDialog.canProceed()) {
                Intent intent = new Intent(InviteFriendActivity.this, InviteFriendByWifiAp.class);
                startActivity(intent);
            }
        } else if (id == R.id.qihoo_fc_invite_qrcode) {
            // The dialog is built once with the shareUrl current at that moment and reused on
            // later taps.
            if (shareDialog == null) {
                shareDialog = new QrCodeDialog(this, this, shareUrl);
            }
            shareDialog.show();
        } else if (id == R.id.qihoo_fc_invite_bottom_toolbar) {
            ShareNoticeDialog shareNoticeDialog = ShareNoticeDialog.getInstance(this);
            if (shareNoticeDialog.canProceed()) {
                // The invite flag is stored only after the notice dialog allows proceeding, just
                // before the chooser opens.
                AppPreferences.setFromInvite(this, true);
                final Intent intent = new Intent(this, ChooseToShareActivity.class);
                startActivity(intent);
            }
        }
    }
}
