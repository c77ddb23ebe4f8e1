/*
 * Routes clicks on the share, download and delete buttons to the matching FavoriteImageFragment
 * method, choosing the action by view id.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.R;

class ImageActionClickListener implements android.view.View.OnClickListener
{
    final FavoriteImageFragment fragment;
    
    ImageActionClickListener(FavoriteImageFragment fhtml) 
    {
        fragment = fhtml;
    }

    @Override
    public void onClick(View view )
    {
       switch (view.getId())
       {
            case R.id.btnShare :
            {
                 fragment.shareSelected();
                 break;
            }
            case R.id.btnDownload:
            {
                // Download receives the adapter's selected list directly as its argument.
                fragment.startDownload(fragment.adapter.getSelectedList());
                break;
            }
            case R.id.btnDelete:
            {
                fragment.deleteSelected();
                break;
            }
            // Any other view id does nothing.
            default:
                break;
   
        }
    }
    
}
