/*
 * Collects relation changes for one record on top of an FGRelationOps source, and builds table,
 * column and SQL fragment text from a model code. The constructor seeds a RelationDeltaSet with
 * the source's base adds and removes. Later additions are skipped when the source's correlate ops
 * already list them, while removals are always recorded. getRelationOps exposes the delta set that
 * the edit methods keep changing.
 */
package com.renvavex.core.q.relation;

import com.renvavex.carbon.fg.ops.FGRelationOps;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.serial.RelationDeltaSet;
import com.renvavex.core.query2.RelationChanges;
import com.renvavex.core.relation.store.RelationRecord;
import com.renvavex.core.relation3.ReversibleRelation;

import java.util.Collection;

public class RelationBuilderImpl implements RelationBuilder {

    /**
     * The source and its base relation ops must be non-null, since both are dereferenced; base
     * adds are replayed before base removes.
     */
    public RelationBuilderImpl(FGRelationOps recInOuter) {

        this.source = recInOuter;
        this.builder = new RelationDeltaSet(recInOuter.getModelCode(), recInOuter.getRecordCode());
        RelationOps baseRelationOps = recInOuter.getBaseRelationOps();
        Collection<Relation> addRelations = baseRelationOps.getAddRelations();
        if (addRelations != null) {
            addRelations.forEach(i->builder.addRelation(i));
        }
        Collection<Relation> removeRelations = baseRelationOps.getRemoveRelations();
        if(removeRelations != null){
            removeRelations.forEach(i->builder.removeRelation(i));
        }
    }

    private FGRelationOps source;
    private RelationChanges builder;


    /**
     * Every relation made here takes the delta set's record code as host, so callers supply only
     * the type and the other record's code.
     */
    private ReversibleRelation newRelation(final Long type, String outerCode) {

        return new RelationRecord(builder.getRecordCode(), type, outerCode);
    }
    @Override
    public final RelationBuilder addRelation(Long type, String outerCode){

        ReversibleRelation newOne = newRelation(type, outerCode);
        Collection<Relation> history = null;
        if(source.getCorrelateRelationOps() != null) {
            history = source.getCorrelateRelationOps().getAddRelations();
        }
        // With no correlate ops there is no history and the relation is always added; otherwise
        // contains follows the relations' equals.
        if(history != null && history.contains(newOne)){

        }else{
            builder.addRelation(newOne);
        }
        return this;
    }

    @Override
    public final RelationBuilder removeRelation(final Long type, String outerCode) {

        ReversibleRelation newOne = newRelation(type, outerCode);
        builder.removeRelation(newOne);
        return this;
    }

    /**
     * Each add is rebuilt with this record's code as host, keeping only its type and guest code.
     * Adds run before removes, and removes reuse removeRelation; ops itself must not be null.
     */
    @Override
    public final RelationBuilder applyRelationOps(RelationOps ops) {

        Collection<Relation> addRelations = ops.getAddRelations();
        if (addRelations != null) {
            for(Relation one : addRelations){
                Long type = one.getType();
                String outerCode = one.getGuestRecordCode();
                ReversibleRelation newOne = newRelation(type, outerCode);
                Collection<Relation> history = null;
                if(source.getCorrelateRelationOps() != null) {
                    history = source.getCorrelateRelationOps().getAddRelations();
                }
                if(history != null && history.contains(newOne)){

                }else{
                    builder.addRelation(newOne);
                }
            }
        }
        Collection<Relation> removeRelations = ops.getRemoveRelations();
        if (removeRelations != null) {
            for(Relation one : removeRelations){
                this.removeRelation(one.getType(), one.getGuestRecordCode());
            }
        }
        return this;
    }

    /**
     * Returns the delta set itself, so later edits show through the returned object.
     */
    @Override
    public final RelationOps getRelationOps(){
        return builder;
    }

    /**
     * Leaves source and the delta set null, so the edit methods need an instance built from an
     * FGRelationOps.
     */
    public RelationBuilderImpl(){

    }

    private static String tableNameKey = "tableName";
    private static String modelCodeKey = "modelCode";
    private static String primaryRefKey = "primaryRef";
    private static String keyColKey = "keyCol";
    /**
     * Model code ord gives t_ord_f1. A null model code becomes the text null in these helpers,
     * whereas the constraint helpers return null.
     */
    public static String column1Name(String modelCode){

        return "t_"+modelCode+"_f1";
    }
    public static String column2Name(String modelCode){

        return "t_"+modelCode+"_f2";
    }
    public static String dimension1Name(String modelCode){

        return "t_"+modelCode+"_d1";
    }
    public static String column3Name(String modelCode){

        return "t_"+modelCode+"_f3";
    }

    public static String constraint1Name(String modelCode){

        if(modelCode == null)return null;
        return "t_"+modelCode+"_c1";
    }
    public static String constraint2Name(String modelCode){

        if(modelCode == null)return null;
        return "t_"+modelCode+"_c2";
    }

    public static String headerTableName(String modelCode){

        return "t_"+modelCode+"_h1";
    }
    public static String detailTableName(String modelCode){

        return "t_"+modelCode+"_h2";
    }

    /**
     * For model code ord this appends the primary key name from MetadataFacade, then ord_dt,
     * ord_d1 and ord_d2, with no leading or trailing comma.
     */
    public static void appendHeaderColumns(StringBuilder sb, String modelCode){
        sb.append(MetadataFacade.newFacade().getItemPkName(modelCode));
        sb.append("  ,");
        sb.append(modelCode).append("_dt");
        sb.append(",");
        sb.append(modelCode).append("_d1");
        sb.append(",");
        sb.append(modelCode).append("_d2");
    }

    public static void appendKeyColumns(StringBuilder sb, String modelCode){

        sb.append("abp0001");
        sb.append(",");
        sb.append(modelCode).append("_ct");
        sb.append(",");
        sb.append(modelCode).append("_c1");//约束1
    }

    /**
     * Values are appended as given, so for model ord the values 1 and 'x' give ord_ct = 1, ord_c1
     * = 'x'; callers pass them already in SQL form.
     */
    public static void appendUpdateClause(StringBuilder sb, String modelCode, String column1Value, String column2Value){

        sb.append(modelCode).append("_ct = ").append(column1Value);
        sb.append(", ");
        sb.append(modelCode).append("_c1 = ").append(column2Value);
    }

}
