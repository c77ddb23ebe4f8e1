package com.qihoo360.groupshare.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.utils.AppPreferences;

/**
 * The notice a user accepts once before this phone shares: sharing turns on a Wi-Fi hotspot that
 * nearby phones join. Until it is accepted, each screen that wants to share shows it.
 */
public class ShareNoticeDialog extends Dialog implements View.OnClickListener {
    private static final String KEY_ACCEPTED = "share_notice_accepted";

    private ShareNoticeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qihoo_fc_share_notice_dialog);
        findViewById(R.id.qihoo_fc_notice_ok).setOnClickListener(this);
        findViewById(R.id.qihoo_fc_notice_cancel).setOnClickListener(this);
    }

    /** The notice for this screen, already showing while it has not been accepted. */
    public static ShareNoticeDialog getInstance(Context context) {
        ShareNoticeDialog dialog = new ShareNoticeDialog(context);
        if (!dialog.isAccepted()) {
            dialog.show();
        }
        return dialog;
    }

    public static ShareNoticeDialog create(Context context) {
        return getInstance(context);
    }

    public boolean isAccepted() {
        return AppPreferences.getPreferences(getContext()).getBoolean(KEY_ACCEPTED, false);
    }

    public boolean isConfirmed() {
        return isAccepted();
    }

    /** True when sharing may go on now; otherwise the notice is up and the user decides. */
    public boolean canShare() {
        return isAccepted();
    }

    public boolean canProceed() {
        return isAccepted();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qihoo_fc_notice_ok) {
            AppPreferences.getPreferences(getContext()).edit().putBoolean(KEY_ACCEPTED, true).apply();
        }
        dismiss();
    }
}
