/*
 * Attaches one click handler to several child views of a parent and, on a click, reports the
 * action code paired with the clicked view's id. The id and code arrays are paired by index and
 * must have equal length, or the constructor throws before it registers any view.
 */
package com.qihoo.yunpan.phone.helper;

import android.view.View;

import com.qihoo.yunpan.core.manager.util.ActionListener;

public class ViewActionClickListener implements View.OnClickListener {

    private final int[] viewIds;

    private final int[] actionCodes;

    private final ActionListener callback;

    public ViewActionClickListener(View parent, ActionListener callback, int[] viewIds, int[] actionCodes) {
        this.viewIds = viewIds;
        this.actionCodes = actionCodes;
        this.callback = callback;
        if (viewIds.length != actionCodes.length) {
            throw new RuntimeException("Wrong setting");
        }
        for (int id : viewIds) {
            parent.findViewById(id).setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < viewIds.length; i++) {
            if (id == viewIds[i]) {
                // The first matching id wins; a click from an id that is not listed does nothing.
                callback.actionPerformed(actionCodes[i]);
                break;
            }
        }
    }

}
