/*
 * Declares an empty class with no fields or methods.
 */
package com.renvavex.hydrocarbon.rmi;

public class ServiceFunctionAdapter {

}
