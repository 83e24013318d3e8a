/*
 * Builds a relation criterion for one schema entry, with the entry's source model as host.
 * Relation type codes are turned into ids under the host model, guest codes are stored as given,
 * and a ProConJunctionFactoryImpl over the entry collects conditions on the guest side.
 * getRelationCriterion copies that factory's current junction into the criterion and returns the
 * same mutable instance each time.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityRelationCriterionFactory;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.criteria.model.HostRelation;
import com.renvavex.core.criteria.model.MutableRelation;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.ChildNode;

import java.util.Collection;
import java.util.HashSet;

/**
 * 对应条目记录
 */
public final class RelationCriterionFactoryImpl implements EntityRelationCriterionFactory {

    /**
     * Single criterion instance that every setter writes to and getRelationCriterion returns.
     */
    private MutableRelation relationCriterion;

    private String hostModelCode;
    private EntityProConJunctionFactory guestJunctionFactory;

    public RelationCriterionFactoryImpl(ChildNode entry, AttributeAccessor factoryContext) {
        this(entry, factoryContext, null, null);
    }

    private RelationCriterionFactoryImpl(ChildNode entry, AttributeAccessor factoryContext, Collection<Long> liaTypes, Collection<Long> values) {
        // 从结构中取得当前模型代码
        this.hostModelCode = entry.getFrom().getModelCode();
        // 可获取许多附带字段
        this.relationCriterion = HostRelation.create(hostModelCode, entry.getNames());
        // Both type filters start null, so unlike BothRelationCriterionBuilder no relation type
        // limit applies until a type setter is called.
        relationCriterion.setInTypeIds(null);//剔除条目类型
        relationCriterion.setExTypeIds(null);
        // The entry itself serves as the structure model for the guest-side conditions.
        this.guestJunctionFactory = new ProConJunctionFactoryImpl(entry, factoryContext);
    }

    /**
     * A null collection stores null ids, clearing any included types set earlier.
     */
    @Override
    public final EntityRelationCriterionFactory setInRelationTypes(Collection<String> aCodes) {
        Collection<Long> ids = toRelationIds(aCodes);
        relationCriterion.setInTypeIds(ids);
        return this;
    }

    /**
     * The string overloads ignore null and keep the current value, whereas the collection
     * overloads overwrite it with null.
     */
    @Override
    public final EntityRelationCriterionFactory setInRelationTypes(String aCodes) {
        if (aCodes != null) {
            this.setInRelationTypes(BaseTypeTransformUtil.transStrToList_VC(aCodes));
        }
        return this;
    }

    @Override
    public final EntityRelationCriterionFactory setExRelationTypes(Collection<String> aCodes) {
        Collection<Long> ids = toRelationIds(aCodes);
        relationCriterion.setExTypeIds(ids);
        return this;
    }

    @Override
    public final EntityRelationCriterionFactory setExRelationTypes(String aCodes) {
        if (aCodes != null) {
            this.setExRelationTypes(BaseTypeTransformUtil.transStrToList_VC(aCodes));
        }
        return this;
    }


    /**
     * Guest codes are stored without any id lookup.
     */
    @Override
    public final EntityRelationCriterionFactory setInGuestCodes(Collection<String> aCodes) {
        relationCriterion.setInGuestCodes(aCodes);
        return this;
    }

    @Override
    public final EntityRelationCriterionFactory setInGuestCodes(String aCodes) {
        if (aCodes != null) {
            this.setInGuestCodes(BaseTypeTransformUtil.transStrToList_VC(aCodes));
        }
        return this;
    }

    public final EntityRelationCriterionFactory setExGuestCodes(Collection<String> aCodes) {
        relationCriterion.setExGuestCodes(aCodes);
        return this;
    }

    public final EntityRelationCriterionFactory setExGuestCodes(String aCodes) {
        if (aCodes != null) {
            this.setExGuestCodes(BaseTypeTransformUtil.transStrToList_VC(aCodes));
        }
        return this;
    }

    @Override
    public final EntityProConJunctionFactory getGuestJunctionFactory() {
        return guestJunctionFactory;
    }

    /**
     * Refreshes the guest junction on every call, so guest conditions added after an earlier call
     * are included.
     */
    @Override
    public final RelationCriterion getRelationCriterion() {
        relationCriterion.setGuestJunction(guestJunctionFactory.getProConJunction());
        return relationCriterion;
    }

    /**
     * Same conversion as in BothRelationCriterionBuilder: one metadata lookup per code under the
     * host model code, with duplicates merged by the HashSet; a null input gives a null output.
     */
    private Collection<Long> toRelationIds(Collection<String> codes) {
        Collection<Long> ids = null;
        if (codes != null) {
            ids = new HashSet<>();
            for (String code : codes) {
                ids.add(MetadataFacade.newFacade().findRecordId(hostModelCode, code));
            }
        }
        return ids;
    }

}
