package com.qihoo.yunpan.core.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * View compatibility
 * 
 */
public class ViewCompat {
	/**
	 * Check whether the current platform is running ice cream sandwich or higher.
	 */
	public static final boolean isIcsOrLater() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	public static final boolean isHoneycombOrLater() {
	    return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}
	
	/**
	 * Before ICS, gives the list the selector of a freshly created ListView
	 */
	public static final void fixListSelector(ListView lv) {
		// Only before ICS: a throwaway ListView supplies the default selector, which replaces the
		// one lv has.
		if (!isIcsOrLater()) {
			ListView dummy = new ListView(lv.getContext());
			lv.setSelector(dummy.getSelector());
		}
	}
	
	/**
	 * Set the ListAdapter for the ListView. Will automatically call the right function depending on what API is
	 * available. Note that listview and gridview have different adapter classes!
	 */
	@SuppressLint("NewApi")
	public static final void setAdapterCompat(AbsListView lv, ListAdapter adapter) {
		// From ICS on, the call goes through AbsListView. Earlier, only GridView and ListView get
		// an adapter, and other subclasses are left without one.
		if (isIcsOrLater()) {
			lv.setAdapter(adapter);
		} else if (lv instanceof GridView) {
			((GridView) lv).setAdapter(adapter);
		} else if (lv instanceof ListView) {
			((ListView) lv).setAdapter(adapter);
		}
	}
    
	@SuppressLint("NewApi")
	public static void copyToClipboard(Context context, String text) {
        // Honeycomb and later use android.content.ClipboardManager; older releases only have
        // android.text.ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }
}
