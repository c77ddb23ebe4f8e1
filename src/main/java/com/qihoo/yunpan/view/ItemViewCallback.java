/*
 * Callback for binding item views by position and reporting each position's view type.
 */
package com.qihoo.yunpan.view;

import android.view.View;

public interface ItemViewCallback {

    /**
     * Mode values 0, 1 and 2 are declared here but not used by the interface's own methods.
     */
    static final int MODE_PRIMARY = 1;
    static final int MODE_SECONDARY = 2;
    static final int MODE_NONE = 0;

    public void bindView(View view, int position);

    public int getViewType(int position);
}
