package com.qihoo.yunpan.view.menu;

import android.graphics.drawable.Drawable;

/** One entry of an action menu: the id handed to the listener, its label and its icon. */
public final class ActionMenuItem {
    public final int id;
    public final String title;
    public final Drawable icon;

    public ActionMenuItem(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
