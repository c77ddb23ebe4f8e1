package com.qihoo.yunpan.core.api;

import java.util.ArrayList;

/**
 *
 * Customized data structure like a Map<int, T> with inner cache,
 * However, when there is no match for the get, this map provides
 * the value of the first added key that is larger than (or equal to) the given one.
 * But if every key is smaller than the one given, it provides the last added value
 *  
 */
public class ThresholdMap<T> {
	
	private final ArrayList<T> values = new ArrayList<T>(10);
	private final ArrayList<Integer> keys = new ArrayList<Integer>(10);
	
	private int threshold = -1;
	private int lastKey;
	private T lastValue;
	
	public ThresholdMap(int threshold) {
		super();
		this.threshold = threshold;
	}
	
	public ThresholdMap() {
		super();
	}
	
	/**
	 * Insertion order is search order, so put keys ascending; duplicates are kept.
	 */
	public void put(int key, T value) {
		keys.add(key);
		values.add(value);
	}
	
	public T get(final int key) {
		T rt = null;
		
		// Reuses the last result when key lies within threshold of the last looked-up key.
		if (threshold > 0 && Math.abs(key - lastKey) <= threshold && lastValue != null) {
			rt = lastValue;
		} else {
			final ArrayList<Integer> l2 = keys;
			int i = 0, size = l2.size();
			for (; i < size;) {
				if (l2.get(i) >= key) {
					rt = values.get(i);
					break;
				} else {i++;}
			}
			
			// On no match, or a stored null, the last value is used; an empty map throws here.
			if (rt == null) {
				rt = values.get(size - 1);
			}
			
			if (threshold > 0) {
				lastValue = rt;
				lastKey = key;
			}
		}
		
		return rt;
	}
	

}
