/*
 * Identity contract for records: struc title, model code, user code and a backup code, declared
 * serializable and cloneable. It also holds Integer field-type constants and an INITIALIZED flag
 * that is computed when the interface is initialized.
 */
package com.renvavex.core.record;

import com.renvavex.carbon.common.FGSerializable;

import java.io.Serializable;

public interface RecordIdentity extends FGSerializable, Serializable, Cloneable {
    public static final Integer FIELD_NODE = null;
    public static final Integer FIELD_RELATION = null;
    public static final Integer FIELD_SIMPLE = null;
    public static final Integer FIELD_DEPENDENCY = null;
    public static final Integer FIELD_EXTENDED = null;
    /**
     * Calls initialize() during interface initialization; the value is always true.
     */
    public static final boolean INITIALIZED = initialize();

    // Boxes the field type values once; the constants above stay null.
    static boolean initialize() {
        Integer.valueOf(1);
        Integer.valueOf(101);
        Integer.valueOf(2);
        Integer.valueOf(3);
        Integer.valueOf(901);

        return true;
    }

    String getStrucTitle();

    void setStrucTitle(String strucTitle);

    String getModelCode();

    void setModelCode(String modelCode);

    String getUserCode();
    void setUserCode(String userCode);

    String getBackupCode();

}
