package com.qihoo.yunpan.favorite;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The favorites' action mode: it shows the selection's text as its title and forgets the mode
 * when it closes.
 */
class FavoriteMenuCallback implements ActionMode.Callback {
    final FavoriteActivity activity;
    private String title;

    FavoriteMenuCallback(FavoriteActivity activity) {
        this.activity = activity;
    }

    void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(title);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.mMode = null;
    }
}
