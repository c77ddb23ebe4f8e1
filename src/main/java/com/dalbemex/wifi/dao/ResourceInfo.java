/*
 * A serializable description of one resource, with a public label and getter/setter pairs for id,
 * URL, type, name and hash. Equality and hashing use only resourceHash, so two entries with the
 * same hash count as one in sets and maps.
 */
package com.dalbemex.wifi.dao;

import java.io.Serializable;

public class ResourceInfo implements Serializable {

	private static final long serialVersionUID = 543249495660467714L;

	public String resourceLabel;
	
	private String resourceId;
	
	private String resourceUrl;
	
	private String resourceType;
	
	private String resourceName;
	
	private String resourceHash;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceHash() {
		return resourceHash;
	}

	public void setResourceHash(String hash) {
		this.resourceHash = hash;
	}

	/**
	 * The same instance is equal at once; otherwise obj must be a ResourceInfo with an equal hash.
	 * resourceHash must be set on this side, since equals is called on it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this != obj) {
			if (obj == null || !(obj instanceof ResourceInfo)) {
				return false;
			}
			ResourceInfo another = (ResourceInfo) obj;
			if (!resourceHash.equals(another.getResourceHash())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Agrees with equals because both read only resourceHash, so the hash must be set before the
	 * object goes into a hash collection.
	 */
	@Override
	public int hashCode() {
		return resourceHash.hashCode();
	}
	
}
