// Stand-in for ActionBarSherlock (com.actionbarsherlock), written from its callers: the members they call, handed on to
// the platform action bar and menus (android.view.*) that Android 4.0+ has built in.
// A support Fragment whose platform menu calls are handed to the Sherlock-typed ones the fragments override.
package com.actionbarsherlock.app;

import android.support.v4.app.Fragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class SherlockFragment extends Fragment {
    public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
        onCreateOptionsMenu(new Menu(menu), new MenuInflater(inflater));
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onPrepareOptionsMenu(android.view.Menu menu) {
        onPrepareOptionsMenu(new Menu(menu));
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(new MenuItem(item));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
