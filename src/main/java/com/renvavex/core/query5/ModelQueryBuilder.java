/*
 * Accumulates an entity code, an exclusive flag and sets of ids, labels and excludes, then turns
 * them into a RelationGroup. Each setter and adder returns the builder for chaining, and the
 * adders create their HashSet on the first non-null input, so a category never touched reaches
 * RelationGroup as null rather than empty. setEntity checks the entity against MetadataFacade
 * before storing it.
 */
package com.renvavex.core.query5;

import com.valnoza.query2.RelationGroup;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.Collection;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelQueryBuilder {
    private static Logger log;
    private String entity;
    private boolean exclusive = false;
    private Collection<Long> ids;
    private Collection<String> labels;
    private Collection<String> excludes;

    static {
        LoggerFactory.getLogger(ModelQueryBuilder.class);
    }

    private RelationGroup build() {
        // Passes the current field values as they are, so building before setEntity gives a null
        // entity.
        return new RelationGroup(this.entity, this.ids, this.exclusive, this.labels, this.excludes);
    }

    private ModelQueryBuilder setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
        return this;
    }

    private static ModelQueryBuilder create() {
        return new ModelQueryBuilder();
    }

    private ModelQueryBuilder() {
    }

    private ModelQueryBuilder setEntity(String entity) {
        // A null entity, or one for which isItemNullable returns false, throws RuntimeException
        // and leaves the stored entity unchanged.
        if (entity == null) {
            throw new RuntimeException("实体类型不能为null");
        } else if (!MetadataFacade.newFacade().isItemNullable(entity)) {
            throw new RuntimeException("不存在实体：".concat(String.valueOf(entity)));
        } else {
            this.entity = entity;
            return this;
        }
    }

    private ModelQueryBuilder addLabel(String itemCode) {
        if (itemCode == null) {
            return this;
        } else {
            // Created on first use; being a HashSet, it drops duplicates and keeps no insertion
            // order.
            if (this.labels == null) {
                this.labels = new HashSet<String>();
            }

            this.labels.add(itemCode);
            return this;
        }
    }

    private ModelQueryBuilder addLabels(Collection<String> itemCodes) {
        if (itemCodes == null) {
            return this;
        } else {
            if (this.labels == null) {
                this.labels = new HashSet<String>();
            }

            // Unlike addLabel, the elements are added without a null check, so a null element
            // enters the set.
            itemCodes.forEach((t) -> this.labels.add(t));
            return this;
        }
    }

    private ModelQueryBuilder addExclude(String itemCode) {
        if (itemCode == null) {
            return this;
        } else {
            if (this.excludes == null) {
                this.excludes = new HashSet<String>();
            }

            this.excludes.add(itemCode);
            return this;
        }
    }

    private ModelQueryBuilder addExcludes(Collection<String> itemCodes) {
        // A null collection is ignored, but an empty one still creates the set, so build then
        // passes an empty set instead of null.
        if (itemCodes == null) {
            return this;
        } else {
            if (this.excludes == null) {
                this.excludes = new HashSet<String>();
            }

            itemCodes.forEach((t) -> this.excludes.add(t));
            return this;
        }
    }

    private ModelQueryBuilder addId(Long id) {
        if (id == null) {
            return this;
        } else {
            if (this.ids == null) {
                this.ids = new HashSet<Long>();
            }

            this.ids.add(id);
            return this;
        }
    }

    private ModelQueryBuilder addIds(Collection<Long> ids) {
        if (ids == null) {
            return this;
        } else {
            if (this.ids == null) {
                this.ids = new HashSet<Long>();
            }

            ids.forEach((t) -> this.ids.add(t));
            return this;
        }
    }
}
