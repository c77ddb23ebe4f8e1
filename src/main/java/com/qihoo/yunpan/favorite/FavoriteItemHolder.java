/*
 * Per-row cache of a list item's child views plus its cursor position; bindView resets position on
 * each bind, so a click listener reading the holder from a view tag gets the current row.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FavoriteItemHolder
{
    final FavoriteFileAdapter owner;
    RelativeLayout itemLayout;
    ImageView icon;
    TextView nameText;
    TextView detailText;
    TextView statusText;
    public ImageView checkBox;
    TextView transferButton;
    ImageView statusView;
    View footerView;
    View spacerView;
    View placeholderView;
    public ProgressBar progressBar;
    public int position;
    
    public FavoriteItemHolder(FavoriteFileAdapter fadapter)
    {
        this.owner = fadapter;
    }

}
