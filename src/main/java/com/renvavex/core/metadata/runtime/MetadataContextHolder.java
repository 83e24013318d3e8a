package com.renvavex.core.metadata.runtime;

/**
 * Holds which program's metadata the current thread works on, and its tenant. A per-thread
 * program code override wins over the default program code, which is shared by all threads.
 */
public final class MetadataContextHolder {
	private static final ThreadLocal<Long> PROGRAM_CODE_OVERRIDE = new ThreadLocal<>();
	private static final ThreadLocal<String> TENANT_ID = new ThreadLocal<>();
	private static volatile Long defaultProgramCode;

	private MetadataContextHolder() {
	}

	public static void setProgramCodeOverride(Long programCode) {
		PROGRAM_CODE_OVERRIDE.set(programCode);
	}

	public static void clearProgramCodeOverride() {
		PROGRAM_CODE_OVERRIDE.remove();
	}

	/** The thread's override when set, otherwise the default program code. */
	public static Long getProgramCode() {
		Long programCode = PROGRAM_CODE_OVERRIDE.get();
		return programCode != null ? programCode : defaultProgramCode;
	}

	public static void setDefaultProgramCode(Long programCode) {
		defaultProgramCode = programCode;
	}

	public static Long getDefaultProgramCode() {
		return defaultProgramCode;
	}

	public static void setTenantId(String tenantId) {
		TENANT_ID.set(tenantId);
	}

	public static String getTenantId() {
		return TENANT_ID.get();
	}

	public static void clearTenantId() {
		TENANT_ID.remove();
	}
}
