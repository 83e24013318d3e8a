/*
 * Unchecked exception whose message names the template parameter that rendering found missing or
 * null.
 */
package com.renvavex.hydrocarbon.bond.template;

public final class ParameterNotSetException extends RuntimeException {
		private static final long serialVersionUID = -5303639970096903225L;

		public ParameterNotSetException(String name) {
			super(new StringBuilder("参数[").append(name).append("]没有设置").toString());
		}
}
