/*
 * Result handler for loading trends, where both paths call stopRefreshing first. A successful
 * non-null list shows either the items or the empty state. A failure sets the error text, empties
 * the adapter and shows the network-error state.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

class TrendsLoadCallback implements ResultCallback {
    final TrendsActivity activity;

    TrendsLoadCallback(TrendsActivity trendsActivity) {
        activity = trendsActivity;
    }

    @Override
    public Object onSuccess(Object result) {
        activity. stopRefreshing();
        ArrayList items = (ArrayList)result;
        // A null success result changes nothing beyond stopping the refresh, so the previous state
        // stays.
        if (null != items) {
            if (items.isEmpty()) {
                activity.showState(TrendsListState.Empty);
            } else {
                activity. showState(TrendsListState.List);
                // Items are set before notifying so the list redraws with the new rows.
                activity. trendsAdapter. setItems(items);
                activity. trendsAdapter. notifyDataSetChanged();
            }
        }

        return null;
    }

    @Override
    public Object onError(Object result) {
        activity. stopRefreshing();
        if (null != result) {
            ApiException error = (ApiException) result;
            if (null != error && null != error. errorInfo
                    && 0 != error. errorInfo. errno) {
                String text = activity.manager. getErrorManager().getMessage(
                        String.valueOf(error. errorInfo. errno),
                        error. errorInfo. errmsg);
                activity.errorText. setText(text);
            } else {
                activity.errorText. setText(R.string.network_disabled);
            }
        }
        // The adapter is emptied even when result is null, which leaves the earlier error text in
        // place.
        activity. trendsAdapter. setItems(new ArrayList<>());
        activity. trendsAdapter. notifyDataSetChanged();
        activity. showState(TrendsListState.NetError);
        return null;
    }

}
