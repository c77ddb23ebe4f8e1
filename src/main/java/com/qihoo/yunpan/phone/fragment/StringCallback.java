/*
 * Callback interface that passes a chosen path string back to its caller.
 */
package com.qihoo.yunpan.phone.fragment;

/**
 * 字符串结果的回调
 *
 */
public interface StringCallback {

    void onPathChosen(String str);
}
