// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written from its callers.
// The album view's inner list (PullToRefreshCloudAlbumView, a project file, builds it): a MultiColumnsListview
// whose context-menu info its owner hands on.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;

class ContextMenuInfoListView extends MultiColumnsListview {
    ContextMenuInfoListView(PullToRefreshCloudAlbumView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }
}
