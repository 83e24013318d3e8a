/*
 * Collects, for one record of one model, the guest records that should be related to it forward
 * and backward, then packages both sides as an EntityRelation. Callers pass comma-joined or
 * otherwise connector-joined record names through addForward or addBackward. applyRelations checks
 * that the named item is writable in the model structure and resolves each name to a record id. It
 * then adds the id under the relation type to one builder and removes it from the other.
 * getRelation reads the current maps of both builders. Only the two-argument constructor sets up
 * the builders, helper and model structure that these methods need.
 */
package com.renvavex.core.criteria6;

import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.EntityRelation;
import com.renvavex.carbon.record.SortItemFactory;
import com.renvavex.carbon.record.criteria.ConJunctionFactory;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.renvavex.core.entity.EntityRelationSource;
import com.renvavex.core.relation.builder.FGRelationBuilder;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.schema.node.MetaModel;

import java.util.Collection;
import java.util.Map;

public class EntityRelationQuery implements EntityRelationSource {

    private ScopedCriteriaFactory criteriaFactory;
    private SortItemFactory sortFactory;

    private static String sourceCode = "enhe16293";
    private static String targetCode = "enhe16294";
    private static String relationCode = "enhe16295";
    private static String guestCode = "enhe16296";
    private static String ownerCode = "enhe16297";
    private static String statusCode = "enhe16298";
    private static String lockCode = "enhe16300";
    private static String typeCode = "enhe16301";
    private static String groupCode = "enhe16302";
    private static String levelCode = "enhe16303";
    private static String stateCode = "enhe16304";
    private static String flagCode = "enhe16305";
    private static String limitCode = "enhe16428";

    /**
     * primaryRelations holds forward guests and secondaryRelations holds backward guests. Both are
     * built from the same model code and record code.
     */
    private FGRelationBuilder primaryRelations;
    private FGRelationBuilder secondaryRelations;
    private String recordCode;
    private String modelCode;
    private RecordSettingsImpl relationHelper;
    private MetaModel modelRegistry;

    /**
     * Sets up a ScopedCriteriaFactory and an empty SortItemList. These are used only by
     * buildQueryParam below and are not set by the public constructors.
     */
    private EntityRelationQuery(String modelCode, String scope) {
        this.criteriaFactory = new ScopedCriteriaFactory(modelCode, scope);
        this.sortFactory = new SortItemList();
    }

    private ConJunctionFactory getCriteriaFactory() {
        return criteriaFactory;
    }

    private SortItemFactory getSortFactory() {
        return sortFactory;
    }

    /**
     * Copies the criterions of the factory's current junction into a new RelationConjunction with
     * the same model code. It pairs that with the live sort list from the sort factory.
     */
    private QueryParam buildQueryParam() {
        RelationConjunction conjunction = new RelationConjunction(criteriaFactory.getJunction().getModelCode());
        conjunction.addCriterions(criteriaFactory.getJunction().getCriterions());
        return new QueryParam(conjunction, this.sortFactory.getSorted());
    }

    public EntityRelationQuery() {

    }

    /**
     * The model code and model structure both come from the RecordSettingsImpl built over the
     * context. Item lookups in isWritable and id lookups in applyRelations therefore refer to the
     * same model.
     */
    public EntityRelationQuery(EntityContext context, String recordCode) {
        super();
        this.recordCode = recordCode;
        relationHelper = new RecordSettingsImpl(context);
        modelCode = relationHelper.getModelCode();
        modelRegistry = relationHelper.getStruc();
        this.primaryRelations = new FGRelationBuilder(modelCode, recordCode);
        this.secondaryRelations = new FGRelationBuilder(modelCode, recordCode);
    }

    public void addForward(String inputName, String inputValue, String relationType) {
        applyRelations(inputName, inputValue, relationType, this.primaryRelations, this.secondaryRelations);
    }

    /**
     * Returns true only when an entry with this name exists and its access is WRITE. An unknown
     * name or any other access mode gives false.
     */
    public boolean isWritable(String inputName) {
        ChildNode node = this.modelRegistry.findEntryByName(inputName);
        if (node == null || node.getAccess() != AccessMode.WRITE) {
            return false;
        }
        return true;
    }

    /**
     * Same as addForward with the builders swapped: ids are added to the backward side and removed
     * from the forward side.
     */
    public void addBackward(String inputName, String inputValue, String relationType) {
        applyRelations(inputName, inputValue, relationType, this.secondaryRelations, this.primaryRelations);
    }

    /**
     * The steps run in order: writability check, null-value check, split into names, then per-name
     * id lookup. An unwritable item or a null value leaves both builders untouched. For example,
     * if the value splits into two names and only one resolves to id 42, only 42 is added to
     * forward and removed from backward under relationType. The unresolved name is skipped without
     * error.
     */
    public void applyRelations(String inputName, String inputValue, String relationType, FGRelationBuilder forward, FGRelationBuilder backward) {
        if (!isWritable(inputName)) {
            return;
        }
        if (inputValue == null) {
            return;
        }
        String[] names = BaseTypeTransformUtil.transStrToArrayByvconnector(inputValue);
        for (String recordName : names) {
            Long recordId = this.relationHelper.getHelper().findRecordId(this.modelCode, recordName);
            if (recordId == null) {
                continue;
            }
            forward.addGuestRecord(recordId, relationType);
            backward.removeGuestRecord(recordId, relationType);
        }

    }

    public String getRecordCode() {
        return recordCode;
    }

    public String getModelCode() {
        return modelCode;
    }

    public Map<Long, Collection<String>> getForwardGuestsMap() {
        return this.primaryRelations.getFgCorrelation().getRelationType2GuestsMap();
    }

    public Map<Long, Collection<String>> getBackwardGuestsMap() {
        return this.secondaryRelations.getFgCorrelation().getRelationType2GuestsMap();
    }

    @Override
    public EntityRelation getRelation() {
        // A new EntityRelation is built on each call from whatever the two builders hold at that
        // moment.
        return new EntityRelation(getModelCode(), getRecordCode(), getForwardGuestsMap(), getBackwardGuestsMap());
    }

}
