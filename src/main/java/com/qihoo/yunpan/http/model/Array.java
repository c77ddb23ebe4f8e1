/*
 * Keeps an ordered list of KVPair entries in a public ArrayList, filled from pairs,
 * BasicNameValuePair objects or two-element string arrays. Most index methods pass straight to the
 * list, while get(Object), remove(Object) and set(KVPair) scan for the first entry whose key
 * equals the argument, so duplicate keys can be stored but those methods see only the earliest
 * one.
 */
package com.qihoo.yunpan.http.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Array {

	public Array() {
		this.list = new ArrayList<KVPair>();
	}
	
	public Array(KVPair... json) {
		this.list = new ArrayList<KVPair>();
		for (KVPair item : json) {
			this.list.add(item);
		}
	}
	
	public Array(BasicNameValuePair... kvs) {
		this.list = new ArrayList<KVPair>();
		for (BasicNameValuePair item : kvs) {
			this.list.add(new KVPair(item.getName(), item.getValue()));
		}
	}
	
	/**
	 * Each row gives the key from element 0 and the value from element 1; extra elements are
	 * ignored, and a row shorter than two throws ArrayIndexOutOfBoundsException.
	 */
	public Array(String[]... kvs) {
		this.list = new ArrayList<KVPair>();
		int i = 0;
		int len = kvs.length;
		String[] t;
		while (i < len) {
			t = kvs[i];
			this.list.add(new KVPair(t[0], t[1]));
			i++;
		}
	}
	
	public ArrayList<KVPair> list;
	
	public void add(int key, KVPair kv) {
		list.add(key, kv);
	}
	
	public boolean add(KVPair kv) {
		return list.add(kv);
	}
	
	public boolean addAll(int key, Collection Kv) {
		// A null collection returns false instead of reaching ArrayList.addAll.
		if (Kv == null) {
			return false;
		}
		return list.addAll(key, Kv);
	}
	
	public boolean addAll(Collection Kv) {
		if (Kv == null) {
			return false;
		}
		return list.addAll(Kv);
	}
	
	public void clear() {
		list.clear();
	}
	
	public boolean contains(KVPair kv) {
		return list.contains(kv);
	}
	
	public boolean containsAll(Collection Kv) {
		return list.containsAll(Kv);
	}
	
	public KVPair get(int key) {
		// Out-of-range indexes give null instead of throwing; with three entries, key 3 or -1
		// returns null.
		return (key < 0 || key > size() - 1) ? null : list.get(key);
	}
	
	public Object get(Object key) {
		for (KVPair kv : list) {
			// Calls equals on the stored key, so an entry whose key is null throws
			// NullPointerException here.
			if (kv.key.equals(key)) {
				return kv.value;
			}
		}
		return null;
	}
	
	public int indexOf(KVPair kv) {
		return list.indexOf(kv);
	}
	
	public boolean isEmpty() {
		return list.isEmpty();
	}
	
	public int lastIndexOf(KVPair kv) {
		return list.lastIndexOf(kv);
	}
	
	public KVPair remove(int key) {
		return list.remove(key);
	}
	
	public boolean remove(KVPair kv) {
		return list.remove(kv);
	}
	
	public boolean remove(Object key) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).key.equals(key)) {
				return list.remove(i) != null;
			}
		}
		return false;
	}
	
	public boolean removeAll(Collection Kv) {
		return list.removeAll(Kv);
	}
	
	public Object set(int key, KVPair kv) {
		return list.set(key, kv);
	}
	
	/**
	 * Replaces the first entry with an equal key in place, keeping its position; if none matches,
	 * the pair is appended at the end.
	 */
	public void set(KVPair kv) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (list.get(i).key.equals(kv.key)) {
				list.set(i, kv);
				return;
			}
		}
		list.add(kv);
	}
	
	public int size() {
		return list.size();
	}
	
	public List subList(int from, int to) {
		return list.subList(from, to);
	}
}
