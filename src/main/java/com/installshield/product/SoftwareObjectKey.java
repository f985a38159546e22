package com.installshield.product;

/**
 * Identifies an installed software object: its uid, its version and the
 * instance (1, 2, ...) among copies of the same uid and version.
 */
public class SoftwareObjectKey implements Cloneable {
	private String uid;
	private SoftwareVersion version;
	private int instance;

	public SoftwareObjectKey(String uid, SoftwareVersion version, int instance) {
		this.uid = uid;
		this.version = version;
		this.instance = instance;
	}

	public String getUID() {
		return uid;
	}

	public SoftwareVersion getVersion() {
		return version;
	}

	public int getInstance() {
		return instance;
	}

	public void setInstance(int instance) {
		this.instance = instance;
	}

	/**
	 * @return a copy of this key
	 */
	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
