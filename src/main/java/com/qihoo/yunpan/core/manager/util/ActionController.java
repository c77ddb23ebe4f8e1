/*
 * Runs actions on listeners, removes listeners and reports errors by action id.
 */
package com.qihoo.yunpan.core.manager.util;

public interface ActionController extends ActionRegistrar {
	public void runAction(ActionListener listener, int... ids);

	public void unregister(ActionListener listener);

	public void reportError(int actionId, Object... errorInfo);
}
