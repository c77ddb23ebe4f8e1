/*
 * Groups attribute values into int arrays named after their first and last elements. Each array is
 * sorted ascending, and its index constants give the position of each attribute within it. The
 * values match entries in ThemeAttrIds, so a change there has to be repeated here.
 */
package com.qihoo.yunpan;

// Attribute id arrays, and the index of each attribute within its array.
public final class StyleableIds {
    /**
     * This one-element array holds 0x7F010016 (2130771990), so its only index is 0.
     */
    public static final int[] ATTRS_7F010016 = {2130771990};
    public static final int ATTRS_7F010016_AT_7F010016 = 0;
    /**
     * The eight values run from 2130771968 to 2130771975 in order. An attribute's index is
     * therefore its offset from 0x7F010000; for example, the attribute ending in 07 is at index 7.
     */
    public static final int[] ATTRS_7F010000_7F010007 = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975};
    public static final int ATTRS_7F010000_7F010007_AT_7F010000 = 0;
    public static final int ATTRS_7F010000_7F010007_AT_7F010001 = 1;
    /**
     * If an array is reordered without updating its index constants, a read by index returns a
     * different attribute.
     */
    public static final int ATTRS_7F010000_7F010007_AT_7F010007 = 7;
    public static final int ATTRS_7F010000_7F010007_AT_7F010002 = 2;
    public static final int ATTRS_7F010000_7F010007_AT_7F010004 = 4;
    public static final int ATTRS_7F010000_7F010007_AT_7F010003 = 3;
    public static final int ATTRS_7F010000_7F010007_AT_7F010005 = 5;
    public static final int ATTRS_7F010000_7F010007_AT_7F010006 = 6;
    /**
     * This array and the one on the next array line both start with 0x7F010008 and 0x7F010009. In
     * each, those attributes sit at indices 0 and 1.
     */
    public static final int[] ATTRS_7F010008_7F01000A = {2130771976, 2130771977, 2130771978};
    public static final int ATTRS_7F010008_7F01000A_AT_7F010008 = 0;
    public static final int ATTRS_7F010008_7F01000A_AT_7F01000A = 2;
    public static final int ATTRS_7F010008_7F01000A_AT_7F010009 = 1;
    public static final int[] ATTRS_7F010008_7F010009 = {2130771976, 2130771977};
    public static final int ATTRS_7F010008_7F010009_AT_7F010008 = 0;
    public static final int ATTRS_7F010008_7F010009_AT_7F010009 = 1;
    /**
     * The eleven values run from 0x7F01000B to 0x7F010015. Each index is the offset minus 11; for
     * example, 0x7F010012 is 18 − 11 = 7.
     */
    public static final int[] ATTRS_7F01000B_7F010015 = {2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989};
    public static final int ATTRS_7F01000B_7F010015_AT_7F01000B = 0;
    public static final int ATTRS_7F01000B_7F010015_AT_7F010012 = 7;
    public static final int ATTRS_7F01000B_7F010015_AT_7F01000C = 1;
    public static final int ATTRS_7F01000B_7F010015_AT_7F010013 = 8;
    public static final int ATTRS_7F01000B_7F010015_AT_7F01000E = 3;
    public static final int ATTRS_7F01000B_7F010015_AT_7F010014 = 9;
    public static final int ATTRS_7F01000B_7F010015_AT_7F01000D = 2;
    public static final int ATTRS_7F01000B_7F010015_AT_7F010015 = 10;
    public static final int ATTRS_7F01000B_7F010015_AT_7F01000F = 4;
    public static final int ATTRS_7F01000B_7F010015_AT_7F010010 = 5;
    public static final int ATTRS_7F01000B_7F010015_AT_7F010011 = 6;
}
