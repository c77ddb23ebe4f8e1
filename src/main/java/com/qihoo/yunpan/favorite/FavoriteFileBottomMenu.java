/*
 * A bottom bar of copy, delete, share and open buttons that turns each click into an action code
 * sent to a single ActionListener. Clicks made before setActionListener do nothing. The enable
 * methods address the children of the item_root container by position and skip any index at or
 * past its child count.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.util.ActionListener;

public class FavoriteFileBottomMenu extends LinearLayout implements View.OnClickListener{
	private ViewGroup itemRoot;
	private ActionListener actionListener;

	public FavoriteFileBottomMenu(Context context) {
		this(context, null);
	}
	public FavoriteFileBottomMenu(Context context, AttributeSet attrs){
		super(context, attrs);
		// Passing this as the root attaches the inflated children to this LinearLayout, so no
		// extra wrapper view is added.
		inflate(context, R.layout.favorite_file_bottom, this);
		itemRoot = (ViewGroup) findViewById(R.id.item_root);
		findViewById(R.id.btnCopy).setOnClickListener(this);
		findViewById(R.id.btnDelete).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);
		findViewById(R.id.btnOpen).setOnClickListener(this);
	}
	
	public void setActionListener(ActionListener listener){
		this.actionListener = listener;
	}
	@Override
	public void onClick(View v) {
		if (actionListener!= null){
			switch(v.getId()){
			case R.id.btnDelete:
				actionListener.actionPerformed(406323211);
				break;
			case R.id.btnCopy:
				actionListener.actionPerformed(262144009);
				break;
			case R.id.btnShare:
				actionListener.actionPerformed(406323212);
				break;
			case R.id.btnOpen:
				actionListener.actionPerformed(406323210);
				break;
			}
		}
	}
	/**
	 * GONE removes the button from the layout, but it still counts as a child for the
	 * position-based enable methods.
	 */
	public void hideOpenButton(){
		findViewById(R.id.btnOpen).setVisibility(View.GONE);
	}
	
	public void setItemEnabled(int index, boolean enabled){
		if(index < itemRoot.getChildCount()){
			itemRoot.getChildAt(index).setEnabled(enabled);
		}
	}
	/**
	 * Each index is checked separately; for example, (false, 0, 2) disables the first and third
	 * items and leaves the rest unchanged.
	 */
	public void setItemsEnabled(boolean enabled, Integer... indexes){
		int childCount = itemRoot.getChildCount();
		for(int v: indexes){
			if(v < childCount)
				itemRoot.getChildAt(v).setEnabled(enabled);
		}
	}
	
	public void setEnableAllItem(boolean enabled){
		int childCount = itemRoot.getChildCount();
		for(int i=0; i<childCount; i++){
			itemRoot.getChildAt(i).setEnabled(enabled);
		}
	}
	public void setItemBg(int resId) {
		itemRoot.setBackgroundResource(resId);
	}
}
