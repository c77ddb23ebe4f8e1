/*
 * Maps message codes to actions on the download fragment: 601 and 603 refresh its list, 111 and
 * 112 show or hide its progress layout, 602 passes msg.obj to confirmCancel, and other codes are
 * ignored.
 */
package com.qihoo.yunpan.transfer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

final class DownloadFragHandler extends Handler {

    final DownloadFrag fragment;

    DownloadFragHandler(DownloadFrag f) {
    	this.fragment = f;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 601:
        	fragment.refreshList();
            break;
	    case 111:
	    	fragment.progressLayout.setVisibility(View.VISIBLE);
	        break;
	    case 112:
	    	fragment.progressLayout.setVisibility(View.GONE);
	        break;
	    case 603:
	    	fragment.refreshList();
	    	// Hiding is queued as code 112 on the fragment's handler rather than done directly.
	    	fragment.handler.sendEmptyMessage(112);
	        break;
	    case 602:
	    	// Senders must put an ArrayList of strings in msg.obj, because the element type is not
	    	// checked by the cast.
	    	fragment.confirmCancel((ArrayList<String>) msg.obj);
	        break;
	    default:
	        break;
        }
    }
}
