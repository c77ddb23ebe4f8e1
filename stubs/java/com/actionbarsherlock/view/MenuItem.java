// Stand-in for ActionBarSherlock (com.actionbarsherlock), written from its callers: the members they call, handed on to
// the platform action bar and menus (android.view.*) that Android 4.0+ has built in.
package com.actionbarsherlock.view;

public class MenuItem {
    final android.view.MenuItem item;

    public MenuItem(android.view.MenuItem item) {
        this.item = item;
    }

    public int getItemId() {
        return item.getItemId();
    }

    public CharSequence getTitle() {
        return item.getTitle();
    }

    public MenuItem setTitle(CharSequence title) {
        item.setTitle(title);
        return this;
    }

    public MenuItem setVisible(boolean visible) {
        item.setVisible(visible);
        return this;
    }

    public void setShowAsAction(int actionEnum) {
        item.setShowAsAction(actionEnum);
    }

    public ActionProvider getActionProvider() {
        return (ActionProvider) item.getActionProvider();
    }
}
