package com.renvavex.core.dao.history;

import java.util.ArrayList;
import java.util.Collection;

/**
 * VersionBundle
 */
public final class VersionBundle {

	private java.util.Collection<BinaryData> binaries = new ArrayList<BinaryData>();

	private java.util.Collection<VersionInfo> versions = new ArrayList<VersionInfo>();

	public VersionBundle() {
		super();
	}

	/**
	 * @return the binaries
	 */
	public final Collection<BinaryData> getBinaries() {
		// Returns the live collection, so adding to it changes this bundle.
		return binaries;
	}

	/**
	 * @param binary the binary to add
	 */
	public final void addBinary(BinaryData binary) {
		// Null binaries are skipped, whereas addVersion stores whatever it is given.
		if (binary != null)
			this.binaries.add(binary);
	}
	
	/**
	 * @param binaries the binaries to add
	 */
	public final void addAllBinaries(Collection<BinaryData> binaries) {
		if (binaries!=null) {
			// Elements are added as they are, including any nulls inside the collection.
			this.binaries.addAll(binaries);
		}
	}
	
	/**
	 * @return the versions
	 */
	public final Collection<VersionInfo> getVersions() {
		return versions;
	}

	/**
	 * @param version the version to add
	 */
	public final void addVersion(VersionInfo version) {
		this.versions.add(version);
	}
}
