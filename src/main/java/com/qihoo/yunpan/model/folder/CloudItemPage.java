/*
 * Page of CloudItem objects with a separate total and the inherited key and value.
 */
package com.qihoo.yunpan.model.folder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public final class CloudItemPage extends BaseRecord {
	public int total = 0;
	public List<CloudItem> items = new ArrayList<CloudItem>();
}
