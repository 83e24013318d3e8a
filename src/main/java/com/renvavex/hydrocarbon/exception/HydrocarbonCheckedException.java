/*
 * Final checked exception type that has only the implicit no-argument constructor.
 */
package com.renvavex.hydrocarbon.exception;

public final class HydrocarbonCheckedException extends Exception {  
    
	private static final long serialVersionUID = -961187939781533651L;
}
