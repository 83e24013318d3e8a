/*
 * Declares an empty final class with no members or behavior.
 */
package com.renvavex.core.integration;

public final class Placeholder {
}
