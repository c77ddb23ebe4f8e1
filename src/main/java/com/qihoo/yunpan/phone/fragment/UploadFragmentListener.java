/*
 * Adds no members to ActionListener; it only gives upload fragment listeners a type of their own.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.util.ActionListener;

public interface UploadFragmentListener extends ActionListener {
}
