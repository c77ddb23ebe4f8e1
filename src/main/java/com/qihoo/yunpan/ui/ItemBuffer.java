/*
 * Keeps one static, raw-typed list, created with room for 500 entries.
 */
package com.qihoo.yunpan.ui;

import java.util.ArrayList;

/**
 * 数据缓存
 */
public final class ItemBuffer {

    public final static ArrayList items;
    
    static {
        items = new ArrayList(500);
    }
}
