/*
 * Holds one process-wide list in a static field, presized for 500 entries.
 */
package com.qihoo.yunpan.ui;

import java.util.ArrayList;

public final class ItemCache {
	public final static ArrayList<Object> items = new ArrayList<Object>(500);
}
