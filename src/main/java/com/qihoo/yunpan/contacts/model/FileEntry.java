/*
 * Holds a name, a path and a hash, each an empty string by default.
 */
package com.qihoo.yunpan.contacts.model;

public class FileEntry {

	public String name = "";

	public String path = "";

	public String hash = "";

}
