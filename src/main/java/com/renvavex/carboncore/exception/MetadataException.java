/*
 * Unchecked exception that pairs its message with an ErrorCode context, which is fixed when the
 * exception is built and kept in a field.
 */
package com.renvavex.carboncore.exception;

import com.renvavex.core.message.ErrorCode;

public final class MetadataException extends RuntimeException{
	private static final long serialVersionUID = 1L;
	private ErrorCode context;
	
	private MetadataException(ErrorCode context,String message){
		super(message);
		this.context = context;
	}
	
	private ErrorCode getContext(){
		return context;
	}
}
