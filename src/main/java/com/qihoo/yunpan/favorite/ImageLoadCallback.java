/*
 * Applies the result of loading favorite images. On success it builds the photo grid adapter on
 * first use, hands it the cursor, dispatches the rows to the file manager and shows either the
 * list or the empty state. On failure it shows a network error.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.db.WrappedCursor;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.phone.helper.adapter.CloudPhotoAdapter;
import com.qihoo.yunpan.phone.helper.adapter.FilteredCursor;

class ImageLoadCallback implements ResultCallback
{
    final FavoriteImageFragment fragment;
    
    ImageLoadCallback(FavoriteImageFragment fhtml) 
    {
        fragment = fhtml;
    }

    @Override
    public Object onSuccess(Object data)
    {
        // refreshList runs before the isAdded check in both callbacks, so it also runs for a
        // detached fragment.
        fragment.refreshList();
        if(fragment.isAdded())
        {
            WrappedCursor result = (WrappedCursor) data;
            // The adapter is created on the first successful load and reused afterwards.
            if(fragment.adapter == null)
            {
                fragment.adapter = new CloudPhotoAdapter(fragment.getActivity(), fragment.loader);
                fragment.adapter.setActionListener(fragment.actionHandler);
                // Spacing scales with screen density; the padding casts before doubling, so
                // density 1.5 gives horizontal spacing 3 but outer padding 2.
                fragment.adapter.setHorizontalSpacing((int) (2F * AppConfig.screenDensity));
                fragment.adapter.setVerticalSpacing((int) AppConfig.screenDensity);
                fragment.adapter.setOuterPadding((int) AppConfig.screenDensity * 2);
                fragment.adapter.setColumnCount(3);
                fragment.listView.setAdapter(fragment.adapter);
            }
            // A null result counts as zero rows; fast scroll turns on only above 300 rows, e.g. at
            // 301.
            int count = result == null ? 0 : result.getCount();
            fragment.listView.setFastScrollEnabled(count > 300);
            fragment.adapter.setCursorData(result);
            if(result != null)
            {
                // Only a non-null result is wrapped and dispatched, since getCursor would fail on
                // null.
                FilteredCursor cursor = new FilteredCursor(result.getCursor());
                fragment.manager.getFileManager().dispatch(65732623, cursor);
            }
            if(count > 0)
            {
                fragment.emptyContent.removeAllViews();
                fragment.bottomMenu.setVisibility(View.VISIBLE);
                fragment.setViewState(ViewState.List);
            }
            else
            {
                fragment.bottomMenu.setVisibility(View.GONE);
                fragment.setViewState(ViewState.Empty);
            }
        }
        return null;
    }

    @Override
    public Object onFailure(Object data)
    {
        fragment.refreshList();
        if(fragment.isAdded())
        {
            fragment.showNetError(data);
        }
        return null;
    }
}
