/*
 * Holds a response's node_list, which starts null rather than empty.
 */
package com.qihoo.yunpan.http.model;

import java.util.ArrayList;

public class FileList$Data {
	final FileList owner;
	public ArrayList<Node> node_list;

	
	
	public FileList$Data(FileList owner) {
		this.owner = owner;
	}
}
