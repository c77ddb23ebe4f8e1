package com.qihoo.yunpan;

// Resource ids, each named after its value.
public final class StyleIds {
    public static final int ID_7F0D0000 = 2131558400;
}
