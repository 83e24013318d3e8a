/*
 * Holds a set of relation type names for a RelationCondition passed to the HandleHolder parent.
 * Both setters build a new HashSet, so later changes to the caller's collection are not seen here,
 * and a null argument gives an empty set. The set stays null until a setter runs.
 */
package com.renvavex.hydrocarbon.bond.relation;

import com.renvavex.carbonmodel.constant.generator.HandleHolder;

import java.util.HashSet;
import java.util.Set;

public final class RelationTypeSet extends HandleHolder {

    private static String rightRelationKey = "rightRelation";

    public RelationTypeSet(RelationCondition relation) {
        super(relation);
    }

    private Set<String> types;

    /**
     * Returns the held set itself, so callers can change it in place.
     */
    public final Set<String> getTypes() {return this.types;}

    /**
     * Example: "re1" gives {"re1"}; null gives an empty set rather than null.
     */
    public final void setSingleType(String relationshipType) {
        HashSet<String> newSet = new HashSet<String>();
        if(relationshipType!=null) {
            newSet.add(relationshipType);
        }
        this.types=newSet;
    }

    /**
     * Copies into a new set; duplicates collapse and order is not kept.
     */
    public final void setTypes(Set<String> relationshipTypes) {
        HashSet<String> newSet = new HashSet<String>();
        if(relationshipTypes!=null) {
            newSet.addAll(relationshipTypes);
        }
        this.types=newSet;
    }
}
