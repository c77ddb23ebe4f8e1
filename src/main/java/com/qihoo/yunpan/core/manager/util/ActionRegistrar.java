package com.qihoo.yunpan.core.manager.util;

/**
 * Accepts listeners that should receive actions.
 */
public interface ActionRegistrar {
	public void register(ActionListener listener);
}
