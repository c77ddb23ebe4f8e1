/*
 * Handles taps on a MoreFrag's avatar view. Normally it opens the photo choice dialog, but while
 * AppConfig reports a pending account setup it sends the user to AccountUpdateActivity instead.
 */
package com.qihoo.yunpan.fragment;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.AccountUpdateActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;

/**
 *  修改 头像
 *
 */
final class AvatarClickListener implements View.OnClickListener {
    final MoreFrag frag;

    AvatarClickListener(final MoreFrag f) {
        this.frag = f;
    }

    @Override
    public final void onClick(View view) {
        // Only R.id.avatar is handled; any other view id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.avatar:
				if (!AppConfig.isPendingAccountSetup()) {
					frag.showPhotoChoiceDialog();
				} else {
					// 需要更新帐号的处理
					Intent i = new Intent(frag.activity, AccountUpdateActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					frag.startActivity(i);
				}
                break;
			default:
				break;
        }
    }
} // end AvatarClickListener
