// Stand-in for ActionBarSherlock (com.actionbarsherlock), written from its callers: the members they call, handed on to
// the platform action bar and menus (android.view.*) that Android 4.0+ has built in.
package com.actionbarsherlock.view;

public class MenuInflater {
    private final android.view.MenuInflater inflater;

    public MenuInflater(android.view.MenuInflater inflater) {
        this.inflater = inflater;
    }

    public void inflate(int menuRes, Menu menu) {
        inflater.inflate(menuRes, menu.menu);
    }
}
