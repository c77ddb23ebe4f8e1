/*
 * Callback interface with one onOpened method that takes no arguments and returns nothing.
 */
package com.qihoo.yunpan.view;

public abstract interface LeftOpenListener {
	public abstract void onOpened();
}
