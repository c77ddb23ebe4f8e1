/*
 * Adds a label, empty by default, to the inherited key and value.
 */
package com.qihoo.yunpan.model.folder;

@SuppressWarnings("serial")
public final class NamedRecord extends BaseRecord {
	public String label = "";
}
