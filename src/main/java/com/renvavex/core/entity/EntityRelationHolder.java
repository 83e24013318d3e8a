/*
 * Collects relation changes for one record of one model in two FGRelationBuilder instances and
 * exposes both as an EntityRelation. Adding and removing share one routine with the builders
 * swapped. Adding records a guest in forwardRelations and drops it from reverseRelations, and
 * removing does the opposite. Only groups that the model structure marks WRITE are touched; any
 * other group code is ignored without error.
 */
package com.renvavex.core.entity;

import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.EntityRelation;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.relation.builder.FGRelationBuilder;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.schema.node.MetaModel;

import java.util.Collection;
import java.util.Map;

public final class EntityRelationHolder implements EntityRelationSource {

    public FGRelationBuilder forwardRelations;
    public FGRelationBuilder reverseRelations;
    public String code;
    public String modelCode;
    public RecordSettingsImpl entityHelper;
    public MetaModel relationHelper;

    /**
     * Model code and structure both come from the RecordSettingsImpl built on the context, so both
     * builders are keyed by the same model code and record code.
     */
    private EntityRelationHolder(EntityContext context, String code) {
        this.code = code;
        entityHelper = new RecordSettingsImpl(context);
        modelCode = entityHelper.getModelCode();
        relationHelper = entityHelper.getStruc();

        forwardRelations = new FGRelationBuilder(modelCode, code);
        reverseRelations = new FGRelationBuilder(modelCode, code);
    }

    public final void addRelationGuests(String groupCode, String guestCodes, String hostCode) {
        applyRelationGuests(groupCode, guestCodes, hostCode, forwardRelations, reverseRelations);
    }

    public final boolean isWriteRelation(String groupCode) {
        ChildNode rc;

        // True only when the group exists in the model structure and its access mode is WRITE; an
        // unknown group gives false.
        if ((rc = relationHelper.findEntryByName(groupCode)) != null &&
                    rc.getAccess() == AccessMode.WRITE) return true;
        return false;
    }

    public final void removeRelationGuests(String groupCode, String guestCodes, String hostCode) {
        // Same routine as addRelationGuests with the builders swapped: each guest is recorded in
        // reverseRelations and dropped from forwardRelations.
        applyRelationGuests(groupCode, guestCodes, hostCode, reverseRelations, forwardRelations);
    }

    public final String getCode() {
        return code;
    }

    public final void applyRelationGuests(
            final String groupCode, final String guestCodes, final String hostCode,
            final FGRelationBuilder forwardRelations, final FGRelationBuilder reverseRelations
    ) {
        String[] arrayCodes;

        // A non-writable group or a null guest list leaves both builders unchanged.
        if (!isWriteRelation(groupCode)) return;
        if (guestCodes == null) return;

        arrayCodes = BaseTypeTransformUtil.transStrToArrayByvconnector(guestCodes);

        String[] codeArray = arrayCodes;
        int count = arrayCodes.length;

        for (int i = 0; i < count; ++i) {
            String gc = codeArray[i];
            Long guestId;

            // Guest codes that resolve to no record id in this model are skipped. Each found id is
            // added to the first builder passed in and removed from the second.
            if ((guestId = entityHelper.getHelper().findRecordId(modelCode, gc)) != null) {
                forwardRelations.addGuestRecord(guestId, hostCode);
                reverseRelations.removeGuestRecord(guestId, hostCode);
            }
        }
    }

    public final String getModelCode() {
        return modelCode;
    }

    public final Map<Long, Collection<String>> getForwardGuestMap() {
        return forwardRelations.getFgCorrelation().getRelationType2GuestsMap();
    }

    public final Map<Long, Collection<String>> getReverseGuestMap() {
        return reverseRelations.getFgCorrelation().getRelationType2GuestsMap();
    }

    // 绑定EntityRelation
    @Override
    public final EntityRelation getRelation() {
        // Builds a fresh EntityRelation on each call from the builders' current maps, the same
        // maps that getForwardGuestMap and getReverseGuestMap return.
        return new EntityRelation(
                modelCode,
                code,
                this.forwardRelations.getFgCorrelation().getRelationType2GuestsMap(),
                this.reverseRelations.getFgCorrelation().getRelationType2GuestsMap()
        );
    }
}
