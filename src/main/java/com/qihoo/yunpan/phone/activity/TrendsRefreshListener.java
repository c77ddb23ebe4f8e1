/*
 * Pull-to-refresh listener that reloads trends through loadTrends(true) each time the list is
 * pulled.
 */
package com.qihoo.yunpan.phone.activity;

class TrendsRefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener {
    final TrendsActivity activity;

    TrendsRefreshListener(TrendsActivity trendsActivity) {
        activity = trendsActivity;
    }

    @Override
    public void onRefresh() {
        activity. loadTrends(true);
    }

}
