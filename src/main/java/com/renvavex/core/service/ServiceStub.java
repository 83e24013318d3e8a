/*
 * Declares an empty final class with no fields or methods.
 */
package com.renvavex.core.service;

public final class ServiceStub {
}
