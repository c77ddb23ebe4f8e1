/*
 * Callback interface with a single onClear method and no arguments.
 */
package com.qihoo.yunpan.view;

public interface ClearCallback {

    void onClear();
}
