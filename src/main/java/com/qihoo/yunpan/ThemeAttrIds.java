/*
 * Twenty-three constants cover 0x7F010000 (2130771968) through 0x7F010016 (2130771990) with no
 * gaps, listed out of numeric order. The same values fill the arrays in StyleableIds, so a change
 * made only here leaves the two classes out of step.
 */
package com.qihoo.yunpan;

// Resource ids, each named after its value.
public final class ThemeAttrIds {
    /**
     * Each value is the base 2130771968 plus the name's last hexadecimal digits; 0x0B is 11,
     * giving 2130771979.
     */
    public static final int ID_7F01000B = 2130771979;
    public static final int ID_7F010008 = 2130771976;
    public static final int ID_7F010012 = 2130771986;
    public static final int ID_7F01000C = 2130771980;
    public static final int ID_7F010013 = 2130771987;
    public static final int ID_7F01000E = 2130771982;
    /**
     * This entry holds the base value itself, with offset 0.
     */
    public static final int ID_7F010000 = 2130771968;
    public static final int ID_7F010001 = 2130771969;
    public static final int ID_7F010007 = 2130771975;
    public static final int ID_7F010002 = 2130771970;
    public static final int ID_7F010004 = 2130771972;
    public static final int ID_7F010003 = 2130771971;
    public static final int ID_7F010005 = 2130771973;
    public static final int ID_7F010006 = 2130771974;
    public static final int ID_7F010014 = 2130771988;
    public static final int ID_7F01000D = 2130771981;
    public static final int ID_7F010015 = 2130771989;
    public static final int ID_7F01000F = 2130771983;
    public static final int ID_7F010010 = 2130771984;
    public static final int ID_7F01000A = 2130771978;
    public static final int ID_7F010016 = 2130771990;
    public static final int ID_7F010009 = 2130771977;
    public static final int ID_7F010011 = 2130771985;
}
