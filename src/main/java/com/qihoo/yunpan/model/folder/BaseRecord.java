/*
 * Key and value pair, both empty by default, inherited by the page and list records.
 */
package com.qihoo.yunpan.model.folder;

@SuppressWarnings("serial")
public class BaseRecord {
	public String key = "";
	public String value = "";
}
