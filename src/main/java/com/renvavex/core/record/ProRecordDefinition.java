/*
 * Describes one record definition: its criteria root and junction, value type and provider,
 * resolvers, batch configs, relation target, layout, related definitions and descriptive fields
 * such as name, title, tags and format. It joins the criteria source, value definition and stamped
 * contracts under one type parameter T, which here also types the two root criteria groups.
 */
package com.renvavex.core.record;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.model.Kind;
import com.renvavex.core.result.BatchConfig;
import com.renvavex.core.cache.model.LayoutRecord;
import com.renvavex.core.criteria4.CriteriaSource;
import com.renvavex.core.criteria4.RootCompositeGroup;
import com.renvavex.core.schema.base.Stamped;
import com.renvavex.core.schema.structure.base.ValueDefinition;
import com.renvavex.core.schema.value.ValueProvider;
import com.renvavex.core.relation.criteria.RelationTarget;
import com.renvavex.ddl.vo.DDMetadata;
import com.renvavex.recordops.ValueResolver;

import java.util.Collection;
import java.util.List;

public interface ProRecordDefinition<T> extends CriteriaSource<T>, ValueDefinition, Stamped {

    /**
     * RootConJunctionFactory adds a non-null result to its root group and skips null.
     */
    ProConJunction getJunction();

    void refresh();

    boolean isRequired();

    boolean isEnabled();

    Collection<BatchConfig> getBatchConfigs();

    List<ValueResolver> getResolvers();

    RelationTarget getRelationTarget();

    RootCompositeGroup<T> getRootGroup();

    RootCompositeGroup<T> getCriteriaRoot();

    Kind getKind();

    ValueProvider getValueProvider();

    String getName();

    Collection<String> getNames();

    String getCode();

    /**
     * Redeclares a getValueType inherited from one of the extended interfaces, with
     * AttributeValueType as its return type.
     */
    @Override
    AttributeValueType getValueType();

    String[] getKeys();

    boolean isHidden();

    /**
     * These related definitions use the raw type, so T is not carried over to them.
     */
    ProRecordDefinition getParent();
    ProRecordDefinition getSibling();
    ProRecordDefinition getOwner();
    String getAlias();
    Kind getKindInfo();
    LayoutRecord getLayout();
    Long getId();
    String getTitle();
    String getDescription();
    Collection<String> getTags();
    String getPrefix();
    String getSuffix();
    String getFormat();
    Collection<Long> getLinkIds();
    Collection<Long> getChildIds();


    List<DDMetadata> getMetadataList();
}
