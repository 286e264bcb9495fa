/*
 * Holds either a gallery bucket's id, name and URL or an arbitrary object, each with a boolean
 * flag. Equality and hashing use only bucketId.
 */
package com.dorsalia.inputgallary.gallery;

public class BucketEntry {
	public int bucketId;
	public String bucketName;
	public String bucketUrl = null;
	boolean flag;
	Object obj;

	public BucketEntry(int id, String name, String url, boolean flag) {
		this.bucketId = id;
		this.bucketName = ensureNotNull(name);
		this.bucketUrl = url;
		this.flag = flag;
	}

	public BucketEntry(Object obj, boolean flag) {
		this.obj = obj;
		this.flag = flag;
	}

	public BucketEntry(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}

	/**
	 * Entries built by the object or flag-only constructors keep bucketId 0, so they compare equal
	 * to each other and to any bucket with id 0.
	 */
	public int hashCode() {
		return bucketId;
	}

	public boolean equals(Object object) {
		if (!(object instanceof BucketEntry))
			return false;
		BucketEntry entry = (BucketEntry) object;
		return bucketId == entry.bucketId;
	}

	public Object getObj() {
		return obj;
	}

	public static String ensureNotNull(String value) {
		return value == null ? "" : value;
	}
}
