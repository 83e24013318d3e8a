/*
 * Holds a read-only string pair: the two-argument constructor sets key and value, the no-argument
 * one leaves both null, and the setters are private so outside code can only read them.
 */
package com.renvavex.carboncore.crypto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyValue {

	private Logger logger = LoggerFactory.getLogger(KeyValue.class); 
	private String key;

	
	public final String getKey() {
		return key;
	}
	private String value;

	
	public final String getValue() {
		return value;
	}
	
	public KeyValue(String key,String value) {
		this.key =key;
		this.value = value;
	}
	
	public KeyValue(){}
	
	private void setKey(String key){
		this.key = key;
	}
	
	private void setValue(String value){
		this.value = value;
	}
}
