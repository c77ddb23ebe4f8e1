/*
 * Callback interface with a single onResult method and no arguments.
 */
package com.qihoo.yunpan.view;

public interface ResultCallback {

    void onResult();
}
