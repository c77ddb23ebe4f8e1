package com.qihoo.yunpan.view.menu;

/** Told which entry of an action menu was chosen: its position in the menu and its id. */
public interface ActionMenuListener {
    void onActionSelected(int position, int actionId);
}
