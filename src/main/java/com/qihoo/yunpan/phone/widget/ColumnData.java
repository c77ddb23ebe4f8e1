/*
 * Holds a list of integer indexes and a list of ranges, each pairing an integer with an integer
 * pair.
 */
package com.qihoo.yunpan.phone.widget;

import android.util.Pair;

import java.util.List;

public class ColumnData
{
	public List<Integer> indexes;
	public List<Pair<Integer, Pair<Integer, Integer>>> ranges;
}
