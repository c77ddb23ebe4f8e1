/*
 * Leaves the new-function screen for the group list: a click opens GroupListActivity and then
 * finishes the current activity.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.group.GroupListActivity;

final class NewFunctionStartClickListener implements View.OnClickListener {
    final SettingActivity$NewFunctionActivity activity;

    NewFunctionStartClickListener(SettingActivity$NewFunctionActivity newFunctionActivity) {
        this.activity = newFunctionActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, GroupListActivity.class));
        // Finishing after the start removes the intro screen from the back stack, so Back from the
        // group list does not return to it.
        this.activity.finish();
    }
}
