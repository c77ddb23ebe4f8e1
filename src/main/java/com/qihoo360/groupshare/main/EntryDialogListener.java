package com.qihoo360.groupshare.main;

import android.content.Intent;

import com.qihoo360.groupshare.sharenearby.InviteFriendActivity;

/** The home screen's send choice: the file chooser, or the invite screen. */
public class EntryDialogListener implements DialogCallback {
    private final EntryActivity activity;

    public EntryDialogListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int which) {
        Class<?> target = which == 0 ? ChooseToShareActivity.class : InviteFriendActivity.class;
        activity.startActivity(new Intent(activity, target));
    }
}
