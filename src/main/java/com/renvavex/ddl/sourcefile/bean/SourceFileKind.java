/*
 * Lists the two kinds of source file: MODEL and STRUCT.
 */
package com.renvavex.ddl.sourcefile.bean;

public enum SourceFileKind {
	MODEL,
	STRUCT
}
