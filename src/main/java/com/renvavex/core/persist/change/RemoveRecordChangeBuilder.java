/*
 * Turns one RemoveRecordInfo into an ordered list of change sources: one DeleteSql for each
 * relation the metadata facade selects for the model, then a RemoveRecordSql when the facade asks
 * for it.
 */
package com.renvavex.core.persist.change;

import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.core.dao.model.ConditionSource;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.d.sql.DeleteSql;
import com.renvavex.core.d.sql.RemoveRecordSql;

import java.util.ArrayList;
import java.util.List;

public final class RemoveRecordChangeBuilder {
    private RemoveRecordInfo info;

    public RemoveRecordChangeBuilder(RemoveRecordInfo info) {
        this.info = info;
    }

    public final List<ConditionSource> buildChanges() {
        List<ConditionSource> changes = new ArrayList<>();

        // With no record codes nothing is deleted, and the list comes back empty rather than null.
        if (info.getRecordCodes() == null)
            return changes;

        MetadataFacade facade = MetadataFacade.newFacade();
        // Each selected relation gets its own DeleteSql over the same set of record codes.
        for (String relation : facade.getSelectedValues(info.getModelCode())) {
            changes.add(new DeleteSql(relation, info.getRecordCodes()));
        }

        // The RemoveRecordSql is added after the relation deletes, and only for models the facade
        // reports as needing history.
        if (facade.needsHistory(info.getModelCode())) {
            changes.add(new RemoveRecordSql(info));
        }

        return changes;
    }
}
