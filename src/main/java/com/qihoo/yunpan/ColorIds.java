package com.qihoo.yunpan;

// Resource ids, each named after its value.
public final class ColorIds {
    public static final int ID_7F060000 = 2131099648;
}
