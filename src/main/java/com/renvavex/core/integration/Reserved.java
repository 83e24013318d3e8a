/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.renvavex.core.integration;

public final class Reserved{
}
