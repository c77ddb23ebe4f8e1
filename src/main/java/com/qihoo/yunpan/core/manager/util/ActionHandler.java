package com.qihoo.yunpan.core.manager.util;

/**
 * A screen that hears the managers' actions; it is an ActionListener under the name the transfer
 * screens use.
 */
public interface ActionHandler extends ActionListener {
}
