/*
 * Single-method callback, used here for drop-down item selection and for text clearing.
 */
package com.qihoo360.accounts.core.view;

public abstract interface SelectionCallback {
    public abstract void onSelect();
}
