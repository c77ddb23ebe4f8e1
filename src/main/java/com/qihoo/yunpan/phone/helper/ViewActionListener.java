/*
 * Routes clicks from several child views of parent to one ActionListener, turning each view id
 * into the action code at the same index.
 */
package com.qihoo.yunpan.phone.helper;

import android.view.View;

import com.qihoo.yunpan.core.manager.util.ActionListener;

public class ViewActionListener implements View.OnClickListener {
    private final int[] ids;
    private final ActionListener handler;
    private final int[] actions;

    public ViewActionListener(final View parent, final ActionListener handler,
        final int[] ids, final int[] actions) {
        this.ids = ids;
        this.actions = actions;
        this.handler = handler;

        // ids and actions are parallel arrays; a length mismatch throws before any click listener
        // is attached.
        if (ids.length != actions.length) {
            throw new RuntimeException("Wrong setting");
        }

        for (final int id : ids) {
            parent.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // With ids {a, b} and actions {10, 20}, a click on view b calls actionPerformed(20); if an
        // id appears twice, the first index wins.
        for (int i = 0; i < ids.length; i++) {
            if (id == ids[i]) {
                handler.actionPerformed(actions[i]);
                break;
            }
        }
    }
}
