/*
 * Node that adds one file name string, empty by default.
 */
package com.qihoo.yunpan.contacts.model;

public class FileNode extends BaseNode  {

	public String fileName = "";

}
