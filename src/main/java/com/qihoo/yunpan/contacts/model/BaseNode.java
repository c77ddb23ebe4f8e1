/*
 * Holds a node id and parent id, both empty strings until set.
 */
package com.qihoo.yunpan.contacts.model;

public class BaseNode  {

	public String id = "";

	public String parentId = "";

}
