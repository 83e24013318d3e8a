/*
 * Final checked exception that can be created with or without a message.
 */
package com.renvavex.hydrocarbon.exception;

public final class HydrocarbonException extends Exception {  
    
	private static final long serialVersionUID = -8915027032904266609L;
	public HydrocarbonException(String message) {
		super(message);
    }
    public HydrocarbonException() {}
}
