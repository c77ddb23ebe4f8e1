/*
 * Callback that handles an action id and may return a value.
 */
package com.qihoo.yunpan.core.manager.util;

public interface ActionListener {
	public Object actionPerformed(int id, Object... params);
}
