/*
 * Specialisation of the id set record that adds no members of its own.
 */
package com.renvavex.core.query.result;

public interface IdRecord extends IdSetRecord {
}
