/*
 * Share-link creation response whose data starts null; serializable along with its data.
 */
package com.qihoo.yunpan.http.model;

import java.io.Serializable;

public class LinkCreateFileData extends GeneralInfo implements Serializable{
	private static final long serialVersionUID = 1753653343625030185L;
	public LinkCreateFileData$Data data = null;
	
}
