/*
 * Bottom menu bar that inflates four buttons and turns each button's click into a fixed action
 * code sent to an optional ActionListener. It also enables, disables or hides items in the
 * item_root container. The enable methods index that container's children by position, so
 * positions follow the inflated layout's child order.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;

public class AlbumBottomMenu extends LinearLayout implements android.view.View.OnClickListener {
	private ActionListener actionListener;

	public AlbumBottomMenu(Context context){
		this(context,null);
	}
	
	public AlbumBottomMenu(Context context,AttributeSet attrs) {
		super(context,attrs);
		inflate(context, R.layout.album_bottom_menu, this);
		// Assigned here even though the field is declared lower down. Every enable and background
		// method depends on it being non-null.
		itemContainer = (ViewGroup) findViewById(R.id.item_root);
		
		findViewById(R.id.btnUpload).setOnClickListener(this);
		findViewById(R.id.btnDownload).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);
		findViewById(R.id.btnDelete).setOnClickListener(this);
	}
	public void hideUploadButton(){
		this.findViewById(R.id.btnUpload).setVisibility(View.GONE);
	}

	private ViewGroup itemContainer;
	
	public void setItemEnabled(int position, boolean enabled) {
		// Positions at or beyond the child count are ignored silently rather than failing.
		if (position < itemContainer.getChildCount()){
			itemContainer.getChildAt(position).setEnabled(enabled);
		}
	}
	
	public void setItemsEnabled(boolean enabled, Integer... positions) {
		int l = itemContainer.getChildCount();
		// Each varargs Integer is unboxed here, so a null element would throw.
		for (int p : positions){
			if (p < l){
				itemContainer.getChildAt(p).setEnabled(enabled);
			}
		}
	}
	
	public void hideDownloadButton() {
		// Hides only the download button through the shared utility, with a one-element array.
		CommonUtils.setVisibilityForAll(View.GONE, new View[]{findViewById(R.id.btnDownload)});
	}
	@Override
	public void onClick(View v) {
		// Each button reports its own fixed action code. When no listener has been set, the click
		// is dropped.
		switch (v.getId()) {
		case R.id.btnUpload:
			if (actionListener != null)
				actionListener.actionPerformed(190054401);
			break;
		case R.id.btnDownload:
			if (actionListener != null)
				actionListener.actionPerformed(190054402);
			break;
		case R.id.btnShare:
			if (actionListener != null)
				actionListener.actionPerformed(190054403);
			break;
		case R.id.btnDelete:
			if (actionListener != null)
				actionListener.actionPerformed(190054404);
			break;
		}
	}
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}
	public void setEnableAllItem(boolean enable) {
		int l = itemContainer.getChildCount();
		for (int i=0;i<l;i++){
			itemContainer.getChildAt(i).setEnabled(enable);
		}
	}
	public void setItemBg(int resId) {
		// Sets the background on the item container, not on this whole layout.
		itemContainer.setBackgroundResource(resId);
	}
}
