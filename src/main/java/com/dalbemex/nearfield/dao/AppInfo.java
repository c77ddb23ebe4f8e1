/*
 * Serializable app description whose equality and hash depend only on phoneType.
 */
package com.dalbemex.nearfield.dao;

import java.io.Serializable;

public class AppInfo implements Serializable {

	private static final long serialVersionUID = -1515757171947300547L;

    public String appKey;
    public int phoneType = 1; //手机类型标记
    public String extraInfo;
    public String name;
    public String version;
    
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;

		// Two records are equal only when their phoneType values match and are non-zero. So two
		// type-1 records with different keys are equal, while a type-0 record equals only itself.
		return (o instanceof AppInfo) ? ((((AppInfo) o).phoneType != 0)
				&& (this.phoneType != 0)
				&& (((AppInfo) o).phoneType == this.phoneType)) : false;
	}

	@Override
	public int hashCode() {
		return phoneType;
	}
}
