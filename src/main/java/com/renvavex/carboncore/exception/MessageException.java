/*
 * Unchecked exception that carries only a message and cannot be subclassed.
 */
package com.renvavex.carboncore.exception;

public final class MessageException extends RuntimeException{
	private static final long serialVersionUID = 1L;
	private MessageException(String message){
		super(message);
	}
}
