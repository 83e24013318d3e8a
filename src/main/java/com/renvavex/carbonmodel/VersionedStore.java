package com.renvavex.carbonmodel;

import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.correlation.CorrelatedRelationStore;
import com.renvavex.core.relation.builder.ModelRelationBuilder;
import com.renvavex.core.relation.store.ModelRelationStore;

/**
 * 维护各键对应的访问模式及其代码的存储.
 */
public class VersionedStore {
    
    // ======================================================================
    // fields
    // ======================================================================
    /** The key 01. */
    private static long KEY_01 = 339648676648230914L;
    
    /** The key 02. */
    private static long KEY_02 = 339648676648230915L;
    
    /** The key 03. */
    private static long KEY_03 = 339648833414537218L;
    
    /** The key 04. */
    private static long KEY_04 = 339648833414537219L;
    
    /** The key 05. */
    private static long KEY_05 = 339648975148457986L;
    
    /** The key 06. */
    private static long KEY_06 = 339648975148457987L;
    
    /** The key 07. */
    private static long KEY_07 = 339674620398182402L;
    
    /** The key 08. */
    private static long KEY_08 = 339674620398182403L;
    
    /** The key 09. */
    private static long KEY_09 = 339674693412626434L;
    
    /** The key 10. */
    private static long KEY_10 = 339674693412626435L;
    
    /** The key 11. */
    private static long KEY_11 = 339674817966678018L;
    
    /** The key 12. */
    private static long KEY_12 = 339674817966678019L;
    
    /** The key 13. */
    private static long KEY_13 = 339674966143049730L;
    
    /** The key 14. */
    private static long KEY_14 = 339674966143049731L;
    
    /** The key 15. */
    private static long KEY_15 = 340404026104127490L;
    
    /** The key 16. */
    private static long KEY_16 = 340404026104127491L;
    
    /** The key 17. */
    private static long KEY_17 = 342059330122326018L;
    
    /** The key 18. */
    private static long KEY_18 = 342059330122326019L;
    
    /** The key 19. */
    private static long KEY_19 = 343234031595069442L;
    
    /** The key 20. */
    private static long KEY_20 = 343234031595069443L;
    
    /** The key 21. */
    private static long KEY_21 = 343234330095296514L;
    
    /** The key 22. */
    private static long KEY_22 = 343234330095296515L;
    
    /** The key 23. */
    private static long KEY_23 = 343234720937320450L;
    
    /** The key 24. */
    private static long KEY_24 = 343234720937320451L;
    
    /** The key 25. */
    private static long KEY_25 = 343338684915687426L;
    
    /** The key 26. */
    private static long KEY_26 = 343338684915687427L;
    
    /** The key 27. */
    private static long KEY_27 = 343338936171274242L;
    
    /** The key 28. */
    private static long KEY_28 = 343338936171274243L;
    
    /** The key 29. */
    private static long KEY_29 = 343356466080292866L;
    
    /** The key 30. */
    private static long KEY_30 = 343356466080292867L;
    
    /** The key 31. */
    private static long KEY_31 = 343356532652285954L;
    
    /** The key 32. */
    private static long KEY_32 = 343356532652285955L;
    
    /** The key 33. */
    private static long KEY_33 = 343356818267611138L;
    
    /** The key 34. */
    private static long KEY_34 = 343356818267611139L;
    
    /** The key 35. */
    private static long KEY_35 = 343356934231728130L;
    
    /** The key 36. */
    private static long KEY_36 = 343356934231728131L;
    
    /** The key 37. */
    private static long KEY_37 = 343359476852367362L;
    
    /** The key 38. */
    private static long KEY_38 = 343359476852367363L;
    
    /** The key 39. */
    private static long KEY_39 = 343359609996353538L;
    
    /** The key 40. */
    private static long KEY_40 = 343359609996353539L;
    
    /** The key 41. */
    private static long KEY_41 = 343375243677310978L;
    
    /** The key 42. */
    private static long KEY_42 = 343375243677310979L;
    
    /** The key 43. */
    private static long KEY_43 = 345989246673002498L;
    
    /** The key 44. */
    private static long KEY_44 = 345989246673002499L;
    
    /**
     * Instantiates a new versioned store.
     */
    public VersionedStore() {
    }
    
    /**
     * Instantiates a new versioned store.
     *
     * @param modelCode
     *            the model code
     * @param recordCode
     *            the record code
     */
    public VersionedStore(final String modelCode, final String recordCode) {
        // Only recordCode is checked here; modelCode is passed to ModelRelationStore as given. A
        // null recordCode throws CoreException before any store is built.
        if (recordCode == null) {
            throw new CoreException();
        }
        
        // The raw store is wrapped in a ModelRelationBuilder, so every later read and write on
        // this instance goes through the builder.
        final ModelRelationStore store = new ModelRelationStore(modelCode, recordCode);
        this.store = new ModelRelationBuilder(store);
    }
    
    /**
     * Instantiates a new versioned store.
     *
     * @param store
     *            the store
     */
    public VersionedStore(final CorrelatedRelationStore store) {
        // A null store is refused before wrapping, so this constructor never builds the builder
        // around null.
        if (store == null) {
            throw new CoreException();
        }
        
        this.store = new ModelRelationBuilder(store);
    }
    
    /** The store. */
    private ModelRelationBuilder store;
    
    /**
     * 保存键对应的代码；新模式较大时替换原有模式并清除旧代码.
     *
     * @param version the version
     * @param code the code
     * @param mode the mode
     */
    public void saveVersion(final Long version, final String code, final AccessMode mode) {
        // This requires an instance made with an argument constructor, because store is null after
        // the no-argument one. Per key: with no mode yet, the given mode and code are recorded.
        // With an equal mode the code is added beside the existing ones. With a greater mode the
        // old codes are replaced. With a smaller mode nothing changes.
        AccessMode foundMode;
        if ((foundMode = store.getModelCorrelation().findPayload(version)) == null) {
            store.setRelationMode(version, mode);
            store.addGuestCode(version, code);
            return;
        }
        
        // Once a mode exists, mode must be non-null because compareTo is called on it.
        if (mode.compareTo(foundMode) == 0) {
            store.addGuestCode(version, code);
        } else if (mode.compareTo(foundMode) >= 0) {
            if (mode.compareTo(foundMode) > 0) {
                // Order matters here. The mode is set and old codes are dropped before the new
                // code is added, so the new code survives. Afterwards the key holds only codes
                // saved under its highest mode.
                store.setRelationMode(version, mode);
                store.dropGuests(version);
                store.addGuestCode(version, code);
            }
        }
    }
    
    /**
     * 当新模式不小于已有模式时清除旧代码并替换模式.
     *
     * @param program the program
     * @param mode the mode
     */
    public void replaceIfNewer(final Long program, final AccessMode mode) {
        // Unlike saveVersion, an equal mode also clears the codes and no code is added. Afterwards
        // the key has the given mode and no codes. A smaller mode leaves the key untouched.
        AccessMode foundMode;
        if ((foundMode = store.getModelCorrelation().findPayload(program)) == null || mode.compareTo(foundMode) >= 0) {
            store.dropGuests(program);
            store.setRelationMode(program, mode);
        }
    }
    
    /**
     * Gets the store.
     *
     * @return the store
     */
    public CorrelatedRelationStore getStore() {
        // This returns the same correlation store that findPayload reads from, not the builder.
        return this.store.getModelCorrelation();
    }
    
}
