/*
 * Each method forwards directly to the MetadataFacade static method of the same name and holds no
 * state, so setting and reading through either class acts on the same values. Nothing in this
 * class clears the override or tenant, so callers pair setProgramCodeOverride and setTenantId with
 * their clear methods.
 */
package com.renvavex.core.metadata.runtime;

import com.renvavex.core.metadata.MetadataFacade;

/**
 * Which program's metadata the current thread works on, and its tenant. The state is core's
 * MetadataFacade's own, so the program code set through here is the one core's queries read.
 */
public final class MetadataContextHolder {

	private MetadataContextHolder() {
	}

	public static void setProgramCodeOverride(Long programCode) {
		MetadataFacade.setProgramCodeOverride(programCode);
	}

	public static void clearProgramCodeOverride() {
		MetadataFacade.clearProgramCodeOverride();
	}

	public static Long getProgramCode() {
		return MetadataFacade.getProgramCode();
	}

	public static void setDefaultProgramCode(Long programCode) {
		MetadataFacade.setDefaultProgramCode(programCode);
	}

	public static Long getDefaultProgramCode() {
		return MetadataFacade.getDefaultProgramCode();
	}

	public static void setTenantId(String tenantId) {
		MetadataFacade.setTenantId(tenantId);
	}

	public static String getTenantId() {
		return MetadataFacade.getTenantId();
	}

	public static void clearTenantId() {
		MetadataFacade.clearTenantId();
	}
}
