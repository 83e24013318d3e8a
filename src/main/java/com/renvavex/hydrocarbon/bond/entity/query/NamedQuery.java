/*
 * Names a query by code and entity name and records a target, optionally with a select expression.
 */
package com.renvavex.hydrocarbon.bond.entity.query;

@SuppressWarnings({"FieldMayBeFinal", "unused", "FieldCanBeLocal"})
public final class NamedQuery extends GroupedEntity {
    private String target;

    // Leaves target null.
    private NamedQuery(String code,String entityName){
        super(code,entityName);
    }
    public NamedQuery(String code,String target,String entityName){
        super(code,entityName);
        this.target = target;
    }
    public NamedQuery(String code,String target,String selectExpr,String entityName){
        super(code,entityName);
        this.target = target;
        // The select expression goes into NameTriple's second slot, not into a field of this
        // class.
        setSecond(selectExpr);
    }
    public final String getTarget() {
        return target;
    }
    private void setTarget(String target) {
        this.target = target;
    }
}
