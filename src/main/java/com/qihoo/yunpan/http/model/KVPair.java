package com.qihoo.yunpan.http.model;

/**
 * One key and its value, the entry of an Array.
 */
public class KVPair {
	public String key;
	public String value;

	public KVPair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
