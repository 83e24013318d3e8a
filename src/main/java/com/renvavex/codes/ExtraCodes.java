/*
 * Declares an empty final class with no fields or methods.
 */
package com.renvavex.codes;

public final class ExtraCodes {
	
}
