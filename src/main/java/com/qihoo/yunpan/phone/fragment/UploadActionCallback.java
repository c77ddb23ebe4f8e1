/*
 * Declares no members of its own; it only gives ActionListener a separate type name.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.util.ActionListener;

public interface UploadActionCallback extends ActionListener {

}
