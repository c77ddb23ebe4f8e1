/*
 * Per-row view holder for the favorite text list: FavoriteTextListAdapter.getView fills these view
 * fields once per inflated row and rebinds item on every reuse.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.CategoryItem;

public class FavoriteTextHolder { 
	public CategoryItem item; // 对应数据项

	public RelativeLayout itemLayout;
	public ImageView checkBox; 
	public TextView introView;
	public TextView timeView;
	
	final FavoriteTextListAdapter adapter;
	public FavoriteTextHolder(FavoriteTextListAdapter adapter) {
		this.adapter = adapter;
	}
}
