/*
 * Handles image-load broadcasts for the gallery. When a broadcast concerns the image now shown, it
 * hands the broadcast's "action" extra to a GalleryLoadRunnable queued on the owning
 * BrowseImageLogic's gallery. It reads that logic's fields directly.
 */
package com.qihoo.yunpan.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BrowseImageLogic$GalleryReceiver extends BroadcastReceiver
{
    final String tag = "GalleryReceiver";
    final BrowseImageLogic logic;
    public BrowseImageLogic$GalleryReceiver(BrowseImageLogic owner)
    {
    	super();
        logic = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent != null && logic.progressBar != null && logic.gallery != null)
        {
            final String flag = intent.getStringExtra("action");
            final String url = intent.getStringExtra("url");
            
            // 只处理当前图片的广播
            if(logic.currentFile != null && logic.currentFile.url != null)
            {
            	final String currentUrl = logic.currentFile.url;
            	if(!currentUrl.equals(url))
            	{
            		return;
            	}
            }
            
         
        	new StringBuilder(String.valueOf(flag)).append("=").append(url).toString();
            logic.gallery.queueTask(new GalleryLoadRunnable(this, flag));
        }
    }
}
