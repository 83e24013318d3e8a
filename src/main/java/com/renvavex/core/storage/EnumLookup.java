/*
 * Contract for mapping an enum id to its name within a group, and back.
 */
package com.renvavex.core.storage;

public interface EnumLookup {

    String resolveName(Long groupId, Long enumId);
    
    Long resolveId(Long groupId, String enumName);
    
    String describe();
}
