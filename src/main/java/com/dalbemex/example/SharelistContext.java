package com.dalbemex.example;

import android.content.ContextWrapper;
import android.view.LayoutInflater;

/** The example list's Context: the activity, with the inflater its rows use. */
public class SharelistContext extends ContextWrapper {
    private final SharelistActivity activity;

    public SharelistContext(SharelistActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public SharelistActivity getActivity() {
        return activity;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(activity);
    }
}
