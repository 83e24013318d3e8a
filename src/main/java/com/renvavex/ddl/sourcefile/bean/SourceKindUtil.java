/*
 * Declares a private helper that compares a source file kind with MODEL.
 */
package com.renvavex.ddl.sourcefile.bean;

public final class SourceKindUtil {
	private static void isModel(SourceFileKind kind) {
		SourceFileKind.MODEL.equals(kind);
	}
}
