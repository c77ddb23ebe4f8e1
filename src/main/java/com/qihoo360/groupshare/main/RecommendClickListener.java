/*
 * Starts InviteFriendActivity from the home screen with a plain intent and no extras; the home
 * screen is not finished, so going back returns to it.
 */
package com.qihoo360.groupshare.main;

import android.content.Intent;
import android.view.View;

import com.qihoo360.groupshare.sharenearby.InviteFriendActivity;

/** "Recommend to friends": the invite screen. */
public class RecommendClickListener implements View.OnClickListener {
    private final EntryActivity activity;

    public RecommendClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, InviteFriendActivity.class));
    }
}
