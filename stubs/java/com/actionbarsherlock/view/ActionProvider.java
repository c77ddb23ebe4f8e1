// Stand-in for ActionBarSherlock (com.actionbarsherlock), written from its callers: the members they call, handed on to
// the platform action bar and menus (android.view.*) that Android 4.0+ has built in.
// A platform ActionProvider, so a menu's actionProviderClass builds it.
package com.actionbarsherlock.view;

import android.content.Context;

public abstract class ActionProvider extends android.view.ActionProvider {
    public ActionProvider(Context context) {
        super(context);
    }
}
