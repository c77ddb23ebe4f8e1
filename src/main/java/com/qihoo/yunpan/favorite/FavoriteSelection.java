/*
 * Holds a snapshot of selected row keys together with the adapter they came from.
 */
package com.qihoo.yunpan.favorite;

import java.util.Vector;

public class FavoriteSelection {
	public Vector<String> keys;
    final FavoriteFileAdapter adapter;
    
    public FavoriteSelection(FavoriteFileAdapter fadapter) 
    {
        this.adapter = fadapter;
        this.keys = new Vector<String>();
    }
}
