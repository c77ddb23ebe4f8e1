package com.qihoo360.accounts.service;

/**
 * A service entry.
 */
public final class ServiceDesc {

	/**
	 * The package name of the service app.
	 */
	public final String packageName;
	/**
	 * The first number of the service's version meta-data.
	 */
	public final int version;
	/**
	 * The second number of the service's version meta-data.
	 */
	public final int required;
	/**
	 * First install time of the application hosting the service client.
	 */
	public final long installTime;
	/**
	 * Last modification time of the application's apk file.
	 */
	public final long modifyTime;
	/**
	 * Last modification time of the service's in-use flag file.
	 */
	public final long createdTime;
	/**
	 * Not set by the constructor and not part of equals, so it starts at 0 and can change without
	 * affecting identity.
	 */
	public int priority;
	
	public ServiceDesc(String packageName, int version, int required, 
			long installTime, long modifyTime, long createdTime) {
		if (packageName == null) {
			throw new IllegalArgumentException("packageName cannot be null");
		}
		
		this.packageName = packageName;
		this.version = version;
		this.required = required;
		this.installTime = installTime;
		this.modifyTime = modifyTime;
		this.createdTime = createdTime;
	}
	
	/**
	 * Equality uses only packageName, so two descriptors of one package with different versions or
	 * times are equal. hashCode agrees with this.
	 */
	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ServiceDesc)) {
			return false;
		}
		
		return packageName.equals(((ServiceDesc) o).packageName);
	}
	
	@Override
	public final int hashCode() {
		return packageName.hashCode();
	}
	
	@Override
	public final String toString() {
		return "Desc"
				+ " {packageName=" + packageName
				+ ", ver=" + version
				+ ", required=" + required
				+ ", install=" + installTime 
				+ ", modify=" + modifyTime 
				+ ", created=" + createdTime
				+ "}";
	}
}
