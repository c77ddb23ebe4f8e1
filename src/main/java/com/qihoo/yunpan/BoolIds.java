package com.qihoo.yunpan;

// Resource ids, each named after its value.
public final class BoolIds {
    public static final int ID_7F050000 = 2131034112;
}
