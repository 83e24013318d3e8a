/*
 * Final class with no members, holding no constants or state.
 */
package com.renvavex.hydrocarbon.security.auth.impl;

public final class SessionConstants {
}
