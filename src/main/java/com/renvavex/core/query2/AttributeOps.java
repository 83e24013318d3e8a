/*
 * Extends FGRecordOps with methods that add, remove or modify one FGAttribute at a time.
 */
package com.renvavex.core.query2;

import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.record.FGAttribute;

public interface AttributeOps extends FGRecordOps {

    public void addAttribute(FGAttribute attribute);
    public void removeAttribute(FGAttribute attribute);
    public void modifyAttribute(FGAttribute attribute);
}
