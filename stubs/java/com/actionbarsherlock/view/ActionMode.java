// Stand-in for ActionBarSherlock (com.actionbarsherlock), written from its callers: the members they call, handed on to
// the platform action bar and menus (android.view.*) that Android 4.0+ has built in.
// Callback holds the four calls the action-mode screens implement.
package com.actionbarsherlock.view;

public class ActionMode {
    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }

    private final android.view.ActionMode mode;

    public ActionMode(android.view.ActionMode mode) {
        this.mode = mode;
    }

    public void invalidate() {
        mode.invalidate();
    }

    public Menu getMenu() {
        return new Menu(mode.getMenu());
    }
}
