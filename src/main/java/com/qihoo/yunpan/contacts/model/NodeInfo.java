/*
 * Holds name, path and url strings, plus a ContactQuery child that stays null until set.
 */
package com.qihoo.yunpan.contacts.model;

public class NodeInfo {

	public String name = "";

	public String path = "";

	public String url = "";
	
	public ContactQuery child = null;

}
