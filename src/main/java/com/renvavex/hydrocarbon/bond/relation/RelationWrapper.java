/*
 * Mutable holder: the label stays null until setLabel, and the condition can be swapped with
 * setRelation.
 */
package com.renvavex.hydrocarbon.bond.relation;

/**
 * Pairs a relation condition with a label.
 */
public class RelationWrapper {
    private RelationCondition relation;

    private String label;

    public RelationWrapper(RelationCondition relation){
        this.relation=relation;
    }

    public final RelationCondition getRelation() {return this.relation;}

    public final void setRelation(RelationCondition relation) {this.relation = relation;}

    public final String getLabel() {return this.label;}

    public final void setLabel(String label) {this.label = label;}
}
