package com.qihoo.yunpan.safebox;

/**
 * Contract for turning a string into an instance of a requested class.
 */
public abstract interface IBeanParser {

	public <T> T parse(Class<T> paramClass, String paramString);
}
