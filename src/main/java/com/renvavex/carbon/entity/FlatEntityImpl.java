/*
 * Record entity that stores relations as flat records (relation title, relation type, target code)
 * instead of nested entities, grouped by relation title. The string form of putFlatRelation splits
 * the relation-name string and adds one FlatRelationImpl per part, all with the same code. The
 * other forms file existing relations under their getName(). toJson merges the parent record's
 * JSON with one array per relation title. The copy constructor shares the relation map with its
 * source.
 */
package com.renvavex.carbon.entity;

import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.entity2.FlatRelation;
import com.renvavex.core.entity2.FlatRelationEntity;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlatEntityImpl
        extends RecordEntityImpl implements FlatRelationEntity {

    /**
     * Collections are created by MapUtil on first use, or replaced with an empty HashSet by
     * removeAllRelationEntity.
     */
    private Map<String, Collection<FlatRelation>> flatRelations = new HashMap<>();
    private static Logger logger = LoggerFactory.getLogger(FlatEntityImpl.class);

    public FlatEntityImpl(String recordCode) {
        super(recordCode);
    }

    public FlatEntityImpl(FlatRelationEntity flatRelationEntity) {
        super(flatRelationEntity);
        // The source must be a FlatEntityImpl at runtime for this cast; the map is shared, not
        // copied.
        this.flatRelations= ((FlatEntityImpl)flatRelationEntity).flatRelations;
    }

    public FlatEntityImpl(RecordEntity astEntity) {
        super(astEntity);
    }

    @Override
    public void removeAllRelationEntity(String upperName) {
        // Keeps the title as a key with an empty collection instead of removing it, so
        // getRelationNames still lists it.
        this.flatRelations.put(upperName, new HashSet<>());

    }

    @Override
    public void putFlatRelation(String upperName, String relationName, String code) {
        String[] relationNames = BaseTypeTransformUtil.transStrToArrayByvconnector(relationName);
        for (int i = 0; i < relationNames.length; i++) {
            // Every split name produces one relation holding the same code, e.g. two names give
            // two relations to one target.
            FlatRelation r = new FlatRelationImpl(this.getTitlePath(), upperName, relationNames[i], code);
            MapUtil.nullAddedArrayListGet(flatRelations, upperName).add(r);
        }
    }

    @Override
    public void putFlatRelation(FlatRelation flatRelation) {
        if (flatRelation == null) return;
        // Filed under getName(), which for FlatRelationImpl is the upper name, so this matches the
        // grouping used by the string overload.
        MapUtil.nullAddedArrayListGet(this.flatRelations, flatRelation.getName()).add(flatRelation);
    }

    @Override
    public void putFlatRelation(Collection<FlatRelation> flatRelations) {
        // A null collection is ignored, and null elements are skipped by the single-relation
        // overload.
        if (flatRelations == null) return;
        for (FlatRelation flatRelation : flatRelations) {
            this.putFlatRelation(flatRelation);
        }
    }

    @Override
    public Set<String> getRelationNames() {
        return this.flatRelations.keySet();
    }

    @Override
    public Collection<FlatRelation> getRelations(String relationName) {
        return flatRelations.get(relationName);
    }

    @Override
    public String toJson() {
        JsonObjectBuilder builder = new JsonObjectBuilder();

        builder.putAllJson(super.toJson());

        // Unlike EntityImpl, the relation key is not removed first, so arrays are appended to
        // whatever the parent JSON already holds under that title.
        this.flatRelations.forEach((k, c) -> {
            c.forEach(r -> {
                builder.addToArray(k, r.toJson());
            });
        });
        return builder.toJsonString();
    }


    /**
     * Builds the same content as toJson but returns the builder unrendered.
     */
    private JsonObjectBuilder toJsonBuilder() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putAllJson(super.toJson());
        this.flatRelations.forEach((relationName, relationValues) -> {
            relationValues.forEach(flatRelation -> {
                builder.addToArray(relationName, flatRelation.toJson());
            });
        });
        return builder;
    }
}
