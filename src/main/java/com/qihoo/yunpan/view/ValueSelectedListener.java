/*
 * Listener called with the string value that was selected.
 */
package com.qihoo.yunpan.view;

public interface ValueSelectedListener {

    void onValueSelected(String s);
}
